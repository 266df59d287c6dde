/*
 * Holds one order's identifiers, buyer and payment data, amounts, durations and timestamps as a
 * flat set of fields, each with a getter and a setter. Most field declarations come after the
 * accessors, which Java allows. No method does more than return or assign one field, so nothing
 * derives one value from another or checks a value.
 */
package midelix.android.com.midelix.Bean;

public class OrderDataBean {
    /**
     * These four fields are declared above the accessors, and the rest sit at the end of the
     * class.
     */
    private String modifyActionid;
    private int userId ;
    private int failureTime;
    private String phone;

    public String getModifyActionid() {
        return modifyActionid;
    }

    public void setModifyActionid(String modifyActionid) {
        this.modifyActionid = modifyActionid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFailureTime() {
        return failureTime;
    }

    public void setFailureTime(int failureTime) {
        this.failureTime = failureTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIosReceipt() {
        return iosReceipt;
    }

    public void setIosReceipt(String iosReceipt) {
        this.iosReceipt = iosReceipt;
    }

    public String getWxTransactionId() {
        return wxTransactionId;
    }

    public void setWxTransactionId(String wxTransactionId) {
        this.wxTransactionId = wxTransactionId;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public int getModifyId() {
        return modifyId;
    }

    public void setModifyId(int modifyId) {
        this.modifyId = modifyId;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModifyAt() {
        return modifyAt;
    }

    public void setModifyAt(int modifyAt) {
        this.modifyAt = modifyAt;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getCreateId() {
        return createId;
    }

    public void setCreateId(int createId) {
        this.createId = createId;
    }

    public int getPayAt() {
        return payAt;
    }

    public void setPayAt(int payAt) {
        this.payAt = payAt;
    }

    public String getModifyName() {
        return modifyName;
    }

    public void setModifyName(String modifyName) {
        this.modifyName = modifyName;
    }

    public int getCreateAt() {
        return createAt;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getWxpayFinishTime() {
        return wxpayFinishTime;
    }

    public void setWxpayFinishTime(int wxpayFinishTime) {
        this.wxpayFinishTime = wxpayFinishTime;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public int getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(int inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getIosTransactionId() {
        return iosTransactionId;
    }

    public void setIosTransactionId(String iosTransactionId) {
        this.iosTransactionId = iosTransactionId;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public boolean isTriggerFlag() {
        return triggerFlag;
    }

    public void setTriggerFlag(boolean triggerFlag) {
        this.triggerFlag = triggerFlag;
    }

    /**
     * A new instance holds null in every String, 0 in every int and double, and false in
     * triggerFlag until the matching setter runs.
     */
    private String iosReceipt;
    /**
     * wxTransactionId, iosTransactionId and iosReceipt are independent Strings, so an order can
     * hold any combination of them, including none.
     */
    private String wxTransactionId;
    /**
     * payMoney and money are separate doubles and no setter links them. Double arithmetic rounds
     * in binary, so 0.1 + 0.2 gives 0.30000000000000004, and sums of these amounts carry that
     * rounding.
     */
    private double payMoney;
    private int modifyId;
    /**
     * days and months are separate ints, and setting one leaves the other unchanged. For example,
     * months 1 with days 0 stay as given and are not converted.
     */
    private int days;
    private String buyerId;
    /**
     * status and payStatus are two distinct int fields, and each is read and written only through
     * its own accessor pair.
     */
    private int status;
    private int id;
    /**
     * modifyAt, payAt, createAt, wxpayFinishTime and failureTime are ints, so each holds at most
     * 2,147,483,647, while UserBean keeps memberTimeAt as a long.
     */
    private int modifyAt;
    /**
     * tradeNo, orderNo and productId are Strings, so leading zeros and long digit runs are kept
     * exactly as given.
     */
    private String tradeNo;
    private int createId;
    private int payAt;
    private String modifyName;
    private int createAt;
    private String desc;
    private double money;
    private int wxpayFinishTime;
    private int payStatus;
    private String orderNo;
    private int payType;
    private String productId;
    private String createName;
    private String name;
    private String buyerEmail;
    /**
     * inviteUserId is an int, so an unset value reads 0, just like the int userId field.
     */
    private int inviteUserId;
    private String iosTransactionId;
    private int months;
    /**
     * triggerFlag is the only boolean field in this class.
     */
    private boolean triggerFlag;
}
