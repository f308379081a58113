/*
 * Registrant details, carried as a Serializable Intent extra to UserInfoActivity. That screen
 * prints name, sex, age, cellphone and id_no on its confirmation text; id is not shown there.
 */
package valdania.com.myapplication.JavaBean;

import java.io.Serializable;

/**
 * 报名人信息（EventRegister 的 news 项），传给报名确认页。
 */
public class SignUserInfo implements Serializable {
    /**
     * A fixed stream version, so the value does not shift when members change and a passed
     * instance still deserializes against this class.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String sex;
    /**
     * Held as text like the other fields and printed verbatim.
     */
    private String age;
    private String cellphone;
    private String id_no;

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

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }
}
