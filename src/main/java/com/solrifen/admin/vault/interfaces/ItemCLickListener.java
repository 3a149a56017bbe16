/*
 * Callback for a tapped list item, passing the view, its position and the message's fields,
 * including its database id.
 */
package com.solrifen.admin.vault.interfaces;

import android.view.View;

public interface ItemCLickListener {
    void itemClicked(View view, int position, String name, String img, String number, long smsTime, String info, int id);
}
