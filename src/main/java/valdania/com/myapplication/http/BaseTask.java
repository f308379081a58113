package valdania.com.myapplication.http;

public class BaseTask {
}
