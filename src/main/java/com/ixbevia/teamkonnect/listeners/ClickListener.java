/*
 * Receives tap and long-press events together with the clicked item's position.
 */
package com.ixbevia.teamkonnect.listeners;

import android.view.View;

public interface ClickListener {

    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
