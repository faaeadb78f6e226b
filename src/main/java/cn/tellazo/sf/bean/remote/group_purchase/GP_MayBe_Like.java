package cn.tellazo.sf.bean.remote.group_purchase;

/**
 * Every field except tuangouPrices is a string, including the counts and isEnd, so numeric or
 * boolean use needs parsing.
 */
public class GP_MayBe_Like {
    public String activityId; //	string	活动id
    public String activityName; //	string	活动名称
    public String goodsId; //	string	商品id
    public String goodsImagePath; //	string	商品图片路径
    public String goodsName; //	string	商品名称
    public String curtMemberCount; //	string	已经拼团的人数
    public String devCount; //	string	还需拼团的人数
    public String tuangouCount; //	string	拼团所需人数
    public String productId; //	string	单品ID号
    public String productName; //	string	单品名称
    public double tuangouPrices;//	double	拼团价
    public String recordId; //	String	拼团记录id
    public String createDate;
    public String isEnd;
}
