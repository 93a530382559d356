/*
 * Mutable swatch record: an index, a colour string that is later passed to Color.parseColor, and a
 * flag marking the selected swatch.
 */
package com.fenterex.android.bluelightfilter.object;

public class ObjectItemTemp {
    private int number;
    private String codeColor;
    /**
     * AdapterTemp clears this on every item and then sets it on the tapped one.
     */
    private boolean isClick;

    public ObjectItemTemp(int number, String codeColor, boolean isClick) {
        this.number = number;
        this.codeColor = codeColor;
        this.isClick = isClick;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCodeColor() {
        return codeColor;
    }

    public void setCodeColor(String codeColor) {
        this.codeColor = codeColor;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
