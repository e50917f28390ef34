package com.selnovia.wanyemarket.utils.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * The tags of the app's price strings that {@link Html#fromHtml} does not know itself:
 * {@code <strike>}, {@code <del>} and {@code <s>} cross the old price out (newer Android versions
 * handle these before the handler is asked), and {@code <size>} scales its text by the factor given
 * to the constructor (1 by default).
 */
public class HtmlTagHandler implements Html.TagHandler {
    private final float sizeFactor;

    public HtmlTagHandler() {
        this(1f);
    }

    public HtmlTagHandler(float sizeFactor) {
        this.sizeFactor = sizeFactor;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String name = tag.toLowerCase();
        if (name.equals("strike") || name.equals("del") || name.equals("s")) {
            mark(opening, output, StrikethroughSpan.class, new StrikethroughSpan());
        } else if (name.equals("size")) {
            mark(opening, output, RelativeSizeSpan.class, new RelativeSizeSpan(sizeFactor));
        }
    }

    /**
     * On the opening tag a zero-length marker of the span is set; on the closing tag the last open
     * marker of that kind is stretched over the text since.
     */
    private static <T> void mark(boolean opening, Editable output, Class<T> kind, T span) {
        int length = output.length();
        if (opening) {
            output.setSpan(span, length, length, Spanned.SPAN_MARK_MARK);
            return;
        }
        T[] open = output.getSpans(0, length, kind);
        for (int i = open.length - 1; i >= 0; i--) {
            if (output.getSpanFlags(open[i]) == Spanned.SPAN_MARK_MARK) {
                int start = output.getSpanStart(open[i]);
                output.removeSpan(open[i]);
                if (start < length) {
                    output.setSpan(open[i], start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return;
            }
        }
    }
}
