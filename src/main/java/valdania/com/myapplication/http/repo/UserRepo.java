/*
 * Response model holding a list of UserInfo in news, extending BaseData typed with this class.
 */
package valdania.com.myapplication.http.repo;

import java.util.List;

import valdania.com.myapplication.JavaBean.UserInfo;

public class UserRepo extends BaseData<UserRepo> {
    private List<UserInfo> news;

    public List<UserInfo> getNews() {
        return news;
    }

    public void setNews(List<UserInfo> news) {
        this.news = news;
    }
}
