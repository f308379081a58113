/*
 * Plain data bean for one Discover post, filled and read through its getters and setters.
 * DiscoverAdapter reads every field except id to bind a list row.
 */
package valdania.com.myapplication.JavaBean;

import java.util.List;

/**
 * 发现（朋友圈）一条：发布人昵称、头像、文字、图片地址、时间（yyyy-MM-dd HH:mm）。
 */
public class DiscoverInfo {
    private String id;
    private String name;
    private String headpic;
    private String content;
    /**
     * Image addresses in display order. DiscoverAdapter treats null as no images and lays them out
     * three per row.
     */
    private List<String> pics;
    /**
     * Kept as preformatted text that the row shows directly. It is never parsed into a date.
     */
    private String time;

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

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
