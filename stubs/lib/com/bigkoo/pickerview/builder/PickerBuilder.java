// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview; not served by any registry here): only what this app calls.
package com.bigkoo.pickerview.builder;

import com.bigkoo.pickerview.configure.PickerOptions;

/** The setters both picker builders share. */
@SuppressWarnings("unchecked")
abstract class PickerBuilder<B extends PickerBuilder<B>> {

    final PickerOptions options;

    PickerBuilder(PickerOptions options) {
        this.options = options;
    }

    public B setCancelText(String text) {
        options.textContentCancel = text;
        return (B) this;
    }

    public B setSubmitText(String text) {
        options.textContentConfirm = text;
        return (B) this;
    }

    public B setTitleText(String text) {
        options.textContentTitle = text;
        return (B) this;
    }

    public B setContentTextSize(int sizeSp) {
        options.textSizeContent = sizeSp;
        return (B) this;
    }

    public B setTitleSize(int sizeSp) {
        options.textSizeTitle = sizeSp;
        return (B) this;
    }

    public B setTitleColor(int color) {
        options.textColorTitle = color;
        return (B) this;
    }

    public B setSubmitColor(int color) {
        options.textColorConfirm = color;
        return (B) this;
    }

    public B setCancelColor(int color) {
        options.textColorCancel = color;
        return (B) this;
    }

    public B setTitleBgColor(int color) {
        options.bgColorTitle = color;
        return (B) this;
    }

    public B setBgColor(int color) {
        options.bgColorWheel = color;
        return (B) this;
    }

    /** Whether a tap outside the picker closes it. */
    public B setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return (B) this;
    }

    public B isCenterLabel(boolean centerLabel) {
        options.isCenterLabel = centerLabel;
        return (B) this;
    }

    public B isDialog(boolean isDialog) {
        // The flag is only stored: this stub always opens the picker in a Dialog, whereas the
        // library attaches it to the activity's decor view unless this is true.
        options.isDialog = isDialog;
        return (B) this;
    }

    /** The wheels here are NumberPickers, which space their rows themselves. */
    public B setLineSpacingMultiplier(float multiplier) {
        return (B) this;
    }
}
