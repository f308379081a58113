/*
 * Generic holder for the outer response envelope: an integer retcode, a message string and a
 * payload of type T, with plain getters and setters for a JSON parser to fill.
 */
package valdania.com.myapplication.http.repo;

/**
 * 接口返回的外层：{"retcode":0,"msg":"...","data":{...}}。
 * 子类写成 XxxRepo extends BaseData&lt;XxxRepo&gt;，data 就解析成子类本身（其 news 字段）。
 */
public class BaseData<T> {
    private int retcode;
    private String msg;
    private T data;

    public int getRetCode() {
        return retcode;
    }

    public void setRetCode(int retcode) {
        this.retcode = retcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
