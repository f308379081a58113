/*
 * Response model wrapping a list of OrderInfo records in news, with BaseData typed by this class.
 */
package valdania.com.myapplication.http.repo;

import java.util.List;

import valdania.com.myapplication.JavaBean.OrderInfo;

public class OrderRepo extends BaseData<OrderRepo> {
    private List<OrderInfo> news;

    public List<OrderInfo> getNews() {
        return news;
    }

    public void setNews(List<OrderInfo> news) {
        this.news = news;
    }
}
