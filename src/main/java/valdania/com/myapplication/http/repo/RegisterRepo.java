/*
 * Response model holding SignUserInfo entries in news, with BaseData parameterized by this class
 * itself.
 */
package valdania.com.myapplication.http.repo;

import java.util.List;

import valdania.com.myapplication.JavaBean.SignUserInfo;

public class RegisterRepo extends BaseData<RegisterRepo> {
    private List<SignUserInfo> news;

    public List<SignUserInfo> getNews() {
        return news;
    }

    public void setNews(List<SignUserInfo> news) {
        this.news = news;
    }
}
