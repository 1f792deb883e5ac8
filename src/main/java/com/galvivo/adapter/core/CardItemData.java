/*
 * A mutable record for one list row. cardType picks the card view type, and position is the index
 * RecyclerListAdapter stamps when items are set or appended. data and ext carry arbitrary objects
 * for the card to show, and selected and editModel hold multi-select state. Fields are public and
 * also exposed through accessors, so the adapters and cards read them directly.
 */
package com.galvivo.adapter.core;

public class CardItemData {
    /**
     * RecyclerListAdapter treats -1 and -2 as header and footer types, so card types use other
     * values.
     */
    public int cardType = 0; //cardType == 0 然后这里根据实际需求进行数值分段
    /**
     * Overwritten by setItems and appendItems; addItem leaves it at whatever the caller set.
     */
    public int position;
    public boolean selected = false; //是否被选中
    public boolean editModel = false;//是否处于编辑模式 --多选
    public int dividerState;
    public Object data;
    public Object ext;
    public int spanSize; //占位/跨度大小

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public Object getData() {
        return data;
    }

    public Object getExt() {
        return ext;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEditModel() {
        return editModel;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setEditModel(boolean editModel) {
        this.editModel = editModel;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override public String toString() {
        return "CardItemData{" +
                "cardType=" + cardType +
                ", position=" + position +
                ", selected=" + selected +
                ", editModel=" + editModel +
                ", dividerState=" + dividerState +
                ", data=" + data +
                ", ext=" + ext +
                '}';
    }

    /**
     * Fields not passed to a constructor keep their defaults: type 0, null data and ext, flags
     * false.
     */
    public CardItemData(
            int cardType, Object data, Object ext) {
        this.cardType = cardType;
        this.ext = ext;
        this.data = data;
    }

    public CardItemData(Object data) {
        this.data = data;
    }

    public CardItemData(int cardType, Object data) {
        this.cardType = cardType;
        this.data = data;
    }

    public CardItemData() {
    }
}
