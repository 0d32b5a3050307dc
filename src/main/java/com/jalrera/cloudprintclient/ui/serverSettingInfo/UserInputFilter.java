/*
 * Android InputFilter for the user field, called with the text about to replace the range
 * dstart..dend of dest.
 */
package com.jalrera.cloudprintclient.ui.serverSettingInfo;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * User field filter: keeps printable ASCII other than spaces, at most MAX_LENGTH characters.
 */
public class UserInputFilter implements InputFilter
{
    static final int MAX_LENGTH = 64;

    public UserInputFilter(Context context)
    {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++)
        {
            char c = source.charAt(i);
            if (c > ' ' && c < 0x7f)
            {
                kept.append(c);
            }
        }
        // Example: dest holds 62 characters and "a b c" is typed at the cursor; the spaces drop to
        // give "abc", room is 64 - 62 = 2, so "ab" is inserted. A negative room inserts nothing.
        int room = MAX_LENGTH - (dest.length() - (dend - dstart));
        if (room < kept.length())
        {
            kept.setLength(Math.max(room, 0));
        }
        // null keeps the input as typed
        return kept.length() == end - start ? null : kept.toString();
    }
}
