/*
 * Response model carrying a list of HomeActivityDemo entries in news, with BaseData typed by this
 * class.
 */
package valdania.com.myapplication.http.repo;

import java.util.List;

import valdania.com.myapplication.JavaBean.HomeActivityDemo;

public class EventRepo extends BaseData<EventRepo> {
    private List<HomeActivityDemo> news;

    public List<HomeActivityDemo> getNews() {
        return news;
    }

    public void setNews(List<HomeActivityDemo> news) {
        this.news = news;
    }
}
