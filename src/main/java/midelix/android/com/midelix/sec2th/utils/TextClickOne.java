/*
 * Clickable text span that opens ProtocolActivity with a title and url as intent extras, and draws
 * its text unchanged. Clicks rejected by ClickTool, or from a view whose context fails
 * ContextTool's check, start nothing.
 */
package midelix.android.com.midelix.sec2th.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import midelix.android.com.midelix.ProtocolActivity;
import midelix.android.com.midelix.app.util.ClickTool;
import midelix.android.com.midelix.common.util.ContextTool;

public class TextClickOne extends ClickableSpan {
    private String title;
    private String url;
    public TextClickOne(String  title, String urlValue) {
        super();
        this.title = title;
        this.url = urlValue;
    }
    @Override
    public void onClick(View widget) {
        if (!ClickTool.isRealClick())
            return;

        Context activityHost = widget.getContext();

        if (!ContextTool.checkContext(activityHost))
            return;
        // 跳转到协议页面
        Intent intent = new Intent(activityHost, ProtocolActivity.class);
        // The extra keys "title" and "url" are the names the started activity must read.
        intent.putExtra("title", title);   // 将title通过intent传入新窗口
        intent.putExtra("url", url);   // 将url通过intent传入新窗口
        widget.getContext().startActivity(intent);
    }

    /**
     * ClickableSpan's default drawing applies link color and underline; leaving the paint
     * untouched keeps the span looking like the surrounding text.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 不修改画笔, 文字不加颜色和下划线
    }
}
