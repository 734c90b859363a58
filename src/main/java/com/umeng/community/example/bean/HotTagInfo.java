/*
 * One hot tag entry with a row id, the keyword, a type string, an order number and a remark.
 * HotTagAdapter shows only the keyword and passes it back when a tag is tapped. The fields keep
 * capitalised names while the accessors use the usual get and set form.
 */
package com.umeng.community.example.bean;

/**
 * 热门标签
 * @ClassName: HotTagInfo
 */
public class HotTagInfo {

    private int RowID;

    private String KeyWord;

    private String TypeInfo;

    private int OrderNum;

    private String Remark;


    public int getRowID(){
        return RowID;
    }

    public void setRowID(int rowID){
        this.RowID = rowID;
    }


    public String getKeyWord(){
        return KeyWord;
    }

    public void setKeyWord(String keyWord){
        this.KeyWord = keyWord;
    }


    public String getTypeInfo(){
        return TypeInfo;
    }

    public void setTypeInfo(String typeInfo){
        this.TypeInfo = typeInfo;
    }


    public int getOrderNum(){
        return OrderNum;
    }

    public void setOrderNum(int orderNum){
        this.OrderNum = orderNum;
    }


    public String getRemark(){
        return Remark;
    }

    public void setRemark(String remark){
        this.Remark = remark;
    }

}
