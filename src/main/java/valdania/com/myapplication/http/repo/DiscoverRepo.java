/*
 * Response model holding a list of DiscoverInfo items in news, extending BaseData typed with this
 * class itself.
 */
package valdania.com.myapplication.http.repo;

import java.util.List;

import valdania.com.myapplication.JavaBean.DiscoverInfo;

public class DiscoverRepo extends BaseData<DiscoverRepo> {
    private List<DiscoverInfo> news;

    public List<DiscoverInfo> getNews() {
        return news;
    }

    public void setNews(List<DiscoverInfo> news) {
        this.news = news;
    }
}
