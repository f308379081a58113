/*
 * Empty BaseData subclass for responses that return no content.
 */
package valdania.com.myapplication.http.repo;

public class NoRepo extends BaseData<NoRepo> {
    //没有内容返回的时候用这个，新建子类，继承于BaseData<>,泛型为子类
}
