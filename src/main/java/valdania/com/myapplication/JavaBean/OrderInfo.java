/*
 * A mutable record of one order, with all seven values held as strings and passed through setters
 * and getters that do no validation or parsing. The fields have no access modifier, so code in the
 * same package can read or write them directly without going through the setters. Its toString
 * lists every field in quoted form for logging.
 */
package valdania.com.myapplication.JavaBean;

public class OrderInfo {
    String order_id;
    String title;
    String pic;
    /**
     * The amount is text, not a number, so totals or comparisons need parsing elsewhere.
     */
    String amount;
    String pay_time;
    /**
     * Only an opaque string is stored here, and no set of allowed status values is enforced.
     */
    String order_status;
    String fail_reason;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "order_id='" + order_id + '\'' +
                ", title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", amount='" + amount + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", order_status='" + order_status + '\'' +
                ", fail_reason='" + fail_reason + '\'' +
                '}';
    }
}
