/*
 * Shows the two labels in a list inside a dialog. A tap dismisses the dialog and reports the
 * source constant at the same row position to the listener.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Asks where a photo comes from: {@link #ALBUM} or {@link #CAMERA}.
 */
public class ChoosePhotoDialog extends Dialog {

    public static final int ALBUM = 1;
    public static final int CAMERA = 2;

    private static final String[] LABELS = {"拍照", "从相册选择"};
    /**
     * Parallel to LABELS by index: row 0 maps to CAMERA and row 1 to ALBUM, so reordering one
     * array means reordering the other.
     */
    private static final int[] SOURCES = {CAMERA, ALBUM};

    /**
     * Callers override either name: the dialog calls {@code onPick}, which passes on to
     * {@code onChoose}.
     */
    public abstract static class ImagePickListener {
        /**
         * The dialog calls only this method, so a subclass that overrides it without calling super
         * never reaches onChoose.
         */
        public void onPick(int source) {
            onChoose(source);
        }

        public void onChoose(int source) {
        }
    }

    public ChoosePhotoDialog(Context context, final ImagePickListener listener) {
        super(context);
        setTitle("选择图片");
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, LABELS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onPick(SOURCES[position]);
            }
        });
        setContentView(list);
    }
}
