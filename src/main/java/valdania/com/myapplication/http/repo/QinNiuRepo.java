/*
 * Response type for an upload credential. The payload type is the class itself, so getData()
 * returns a QinNiuRepo whose news object holds a key and an upToken.
 */
package valdania.com.myapplication.http.repo;

/**
 * 七牛上传凭证：data.news 是一个对象 {key, upToken}。
 */
public class QinNiuRepo extends BaseData<QinNiuRepo> {
    private News news;

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public static class News {
        private String key;
        private String upToken;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getUpToken() {
            return upToken;
        }

        public void setUpToken(String upToken) {
            this.upToken = upToken;
        }
    }
}
