/*
 * A mutable holder for one listed item and the current user's standing on it, filled and read
 * through plain setters and getters with no checks or conversion. Most values are kept as strings,
 * while child is an int and has_regist and has_collect are booleans, so an unset field reads back
 * as null, 0 or false. The toString output is meant for logging and covers most fields in quoted
 * form, but it leaves out placepoint, placedetails, name and child.
 */
package valdania.com.myapplication.JavaBean;

public class HomeActivityDemo {
    private String placepoint;
    private String placedetails;
    private String name;
    /**
     * Defaults to 0 until set, and nothing here limits its range.
     */
    private  int child;
    /**
     * Defaults to false, and the getter follows the is-prefix convention for booleans, so it is
     * isHas_regist rather than getHas_regist.
     */
    private boolean has_regist;
    private String signstatus;

    public String getPlacepoint() {return placepoint;}
    public void setPlacepoint(String placepoint) {this.placepoint = placepoint;}

    public String getPlacedetails() {return placedetails;}
    public void setPlacedetails(String placedetails) {this.placedetails = placedetails;}
    public String getName() { return name; }

    public void setName(String name) {this.name = name; }

    public int getChild() {return child;}
    public void setChild(int child) {this.child = child;}

    public boolean isHas_regist() { return has_regist; }

    public void setHas_regist(boolean has_regist) { this.has_regist = has_regist; }

    public String getSignstatus() {
        return signstatus;
    }

    public void setSignstatus(String signstatus) {
        this.signstatus = signstatus;
    }

    /**
     * Despite the flag-like name, has_click is a String and is stored exactly as given, null
     * included.
     */
    public void setHas_click(String has_click) {
        this.has_click = has_click;
    }

    /**
     * These fields are declared after some of the methods that use them, which Java allows because
     * member order inside a class does not matter.
     */
    private String id;
    private String pic;
    private String has_click;
    private String title;
    private String link;
    private String starttime;
    private String place;
    /**
     * Both prices stay as text, as received, and nothing in this class parses them, so any
     * comparison or arithmetic needs a conversion done elsewhere.
     */
    private String standardprice;
    private String newprice;
    private String click;

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setStandardprice(String standardprice) {
        this.standardprice = standardprice;
    }

    public void setNewprice(String newprice) {
        this.newprice = newprice;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }


    public boolean isHas_collect() {
        return has_collect;
    }

    public void setHas_collect(boolean has_collect) {
        this.has_collect = has_collect;
    }

    /**
     * Unlike has_click, this is a real boolean and starts as false.
     */
    private boolean has_collect;


    private String view;
    private String collect;


    public String getId() {
        return id;
    }
    public String getHas_click() {
        return has_click;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getPlace() {
        return place;
    }

    public String getStandardprice() {
        return standardprice;
    }

    public String getNewprice() {
        return newprice;
    }

    public String getClick() {
        return click;
    }

    public String getView() {
        return view;
    }

    public String getCollect() {
        return collect;
    }

    /**
     * Each value is wrapped in single quotes, booleans included, so an unset collect state prints
     * as has_collect='false' and an unset string prints as id='null'.
     */
    @Override
    public String toString() {
        return "HomeActivityDemo{" +
                "id='" + id + '\'' +
                ", pic='" + pic + '\'' +
                ", has_click='" + has_click + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", starttime='" + starttime + '\'' +
                ", place='" + place + '\'' +
                ", standardprice='" + standardprice + '\'' +
                ", newprice='" + newprice + '\'' +
                ", click='" + click + '\'' +
                ", has_collect='" + has_collect + '\'' +
                ", view='" + view + '\'' +
                ", has_regist='" + has_regist + '\'' +
                ", signstatus='" + signstatus + '\'' +
                ", collect='" + collect + '\'' +
                '}';
    }
}
