/*
 * Bean for a user's profile values. Every value is a String, exposed through matching getter and
 * setter pairs with no validation or conversion.
 */
package valdania.com.myapplication.JavaBean;

/**
 * 用户信息（GetUserInfo / UpUserInfo 的 news 项），全部为字符串。
 */
public class UserInfo {
    private String id;
    private String name;
    private String sex;
    private String age;
    private String realName;
    private String id_no;
    /**
     * Named cellPhone here but cellphone in SignUserInfo, so code that copies between the two must
     * map this field by hand.
     */
    private String cellPhone;
    /**
     * Amount, point and eventcount hold numeric-looking values as text. Any arithmetic on them
     * needs parsing where they are used, with null or malformed text handled there.
     */
    private String amount;
    private String point;
    private String headPic;
    private String eventcount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getEventcount() {
        return eventcount;
    }

    public void setEventcount(String eventcount) {
        this.eventcount = eventcount;
    }
}
