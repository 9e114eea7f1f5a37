/*
 * Purchase history response: a result code, a message and an array of records. Each record carries
 * product details, price, currency type, creation time and recipient address information.
 */
package com.tencent.tga.liveplugin.live.store.bean;

public class ShopRecordInfoBean {

    public int result;  //处理结果
    public String msg;   // 返回信息

    /**
     * A non-static inner class, so each instance is tied to an enclosing ShopRecordInfoBean.
     */
    public class AddressInfo {
        public String name;
        public String address;
        public String qq;
        public String telphone;
        public String phone;
    }

    public class RecordInfo {
        public int goods_id;  //商品id
        public String goods_name;  //商品名
        public String pic1;  //商品大图1
        public String pic2;   //商品大图2
        public int add_charm;  //增加的魅力值
        public int total_price;  //商品价格
        public int coin_type;  // 货币类型
        public AddressInfo address_info;  //收件人信息
        public int shopitem_type; //商品类型
        public String create_time; //创建时间
    }

    public RecordInfo[] data;

}
