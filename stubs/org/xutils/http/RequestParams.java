// Stand-in for xUtils' RequestParams: the URL, body and download target of one request.
package org.xutils.http;

public class RequestParams {
    private final String uri;
    private boolean asJsonContent;
    private String bodyContent;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public boolean isAsJsonContent() {
        return asJsonContent;
    }

    /** When true the body is sent as Content-Type application/json. */
    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
