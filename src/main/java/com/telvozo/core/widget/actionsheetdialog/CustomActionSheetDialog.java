/*
 * Builds, shows and returns a full-width dialog anchored to the bottom of the screen, with one
 * 48dp row per item followed by a cancel row. Tapping an item row dismisses the dialog and passes
 * the item and its index to the listener; the cancel row only dismisses. The returned dialog is
 * already showing, so callers can keep it and dismiss it themselves.
 */
package com.telvozo.core.widget.actionsheetdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A sheet of choices at the bottom of the screen with a cancel line. */
public class CustomActionSheetDialog {

    public interface ItemClickListener {
        void onItemClick(String item, int position);
    }

    public static Dialog showDialog(Context context, List<String> items, final ItemClickListener listener) {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 48dp in pixels, the height of every row, including cancel.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        // An empty list leaves just the cancel row.
        for (int i = 0; i < items.size(); i++) {
            // Final copies let each row's click handler report its own item and index; e.g. the
            // second row reports position 1.
            final String item = items.get(i);
            final int position = i;
            TextView text = line(context, item);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onItemClick(item, position);
                }
            });
            root.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        TextView cancel = line(context, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT width with WRAP_CONTENT height makes the sheet span the screen and grow
            // with its rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    /**
     * The shared look of every row: centred 16sp dark-grey text.
     */
    private static TextView line(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        view.setTextSize(16);
        return view;
    }
}
