/*
 * Binds saved LockedSMS entries into message rows and forwards taps and long presses, with the
 * row's current position, to one optional listener. Its MyHolder is also AllSmsAdapter's holder.
 * Both adapters fill rows only through bind, which formats the time with Helpers.getDate.
 */
package com.solrifen.admin.vault.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.Helpers;
import com.solrifen.admin.vault.model.LockedSMS;

import java.util.ArrayList;

/**
 * Rows of locked messages: the contact name, or the number when it is empty, the text and the date.
 */
public class SavedSmsAdapter extends RecyclerView.Adapter<SavedSmsAdapter.MyHolder> {
    private final Context mContext;
    private final ArrayList<LockedSMS> mMessages;
    private OnItemClickListener mListener;

    /**
     * Implemented by the screen: a tap passes the holder and position, and a long press passes the
     * position and the pressed view.
     */
    public interface OnItemClickListener {
        void onItemClick(MyHolder holder, int position);

        void onItemLongClick(int position, View v);
    }

    public SavedSmsAdapter(Context context, ArrayList<LockedSMS> messages) {
        mContext = context;
        mMessages = messages;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.row_sms, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        LockedSMS sms = mMessages.get(position);
        // Falls back to the number when the name is empty, so a message saved with name "" and
        // number "555-0102" shows "555-0102".
        holder.bind(sms.getmSmsName().length() > 0 ? sms.getmSmsName() : sms.getmSmsNumber(), sms.getmSmsMessage(), sms.getmSmsTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position comes from the holder at tap time, so it is right even after
                    // earlier rows were removed.
                    mListener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(holder.getAdapterPosition(), v);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * One message row, also used by AllSmsAdapter.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_message, tv_time;

        public MyHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        /**
         * Package-private and shared by both message adapters. The time is in milliseconds, as
         * Helpers.getDate expects.
         */
        void bind(String name, String message, long time) {
            tv_name.setText(name);
            tv_message.setText(message);
            tv_time.setText(Helpers.getDate(time));
        }
    }
}
