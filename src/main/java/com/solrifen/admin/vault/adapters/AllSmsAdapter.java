/*
 * Binds each SMS into the shared message row and keeps selection state on the SMS objects
 * themselves, so it survives row recycling. A tap flips that message's flag and rebinds its row.
 * When a MultiChoiceToolbar is attached, the tap also recounts the whole list and passes the count
 * on.
 */
package com.solrifen.admin.vault.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.model.SMS;

import java.util.List;

/**
 * Rows of the device's messages; a tap selects or unselects one and tells the toolbar how many
 * are selected.
 */
public class AllSmsAdapter extends RecyclerView.Adapter<SavedSmsAdapter.MyHolder> {
    private final Context mContext;
    private final List<SMS> mMessages;
    private MultiChoiceToolbar mMultiChoiceToolbar;

    public AllSmsAdapter(Context context, List<SMS> messages) {
        mContext = context;
        mMessages = messages;
    }

    public void setMultiChoiceToolbar(MultiChoiceToolbar multiChoiceToolbar) {
        mMultiChoiceToolbar = multiChoiceToolbar;
    }

    @Override
    public SavedSmsAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses SavedSmsAdapter's holder and row layout, so both lists look the same.
        return new SavedSmsAdapter.MyHolder(LayoutInflater.from(mContext).inflate(R.layout.row_sms, parent, false));
    }

    @Override
    public void onBindViewHolder(final SavedSmsAdapter.MyHolder holder, int position) {
        SMS sms = mMessages.get(position);
        holder.bind(sms.getAddress(), sms.getMsg(), sms.getTime());
        // 0 is transparent. Resetting it matters because a recycled row may still carry the colour
        // of a selected message.
        holder.itemView.setBackgroundColor(sms.isSelected() ? ContextCompat.getColor(mContext, R.color.selectedRow) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time rather than captured at bind
                // time, so it stays right after rows move.
                SMS tapped = mMessages.get(holder.getAdapterPosition());
                tapped.setSelected(!tapped.isSelected());
                notifyItemChanged(holder.getAdapterPosition());
                if (mMultiChoiceToolbar != null) {
                    // Counted afresh over every message: after tapping rows 0 and 2 it is 2, and
                    // tapping row 0 again gives 1.
                    int count = 0;
                    for (SMS sms : mMessages) {
                        if (sms.isSelected()) {
                            count++;
                        }
                    }
                    mMultiChoiceToolbar.setSelectedCount(count);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }
}
