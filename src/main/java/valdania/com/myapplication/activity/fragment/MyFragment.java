/*
 * Builds the profile tab: a header with avatar, nickname, publish count and balance, plus rows
 * that open settings, published posts, wallet, points, favourites, feedback, about and share.
 * onCreateView looks up the views, loads profile data when userLogined() is true, and then routes
 * the clicks of all these views to this fragment's onClick. Every row except share and about is
 * gated on alreadyLogined(). getUserInfo posts the stored token, caches the returned fields in
 * PreferencesManager and fills the header. The static refreshInfo flag lets other screens ask for
 * a reload, which onResume carries out.
 */
package valdania.com.myapplication.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import valdania.com.myapplication.JavaBean.UserInfo;
import valdania.com.myapplication.R;
import valdania.com.myapplication.http.BaseTask;
import valdania.com.myapplication.activity.AboutActivity;
import valdania.com.myapplication.activity.CollectionActivity;
import valdania.com.myapplication.activity.CommonWebActivity;
import valdania.com.myapplication.activity.InformationActivity;
import valdania.com.myapplication.activity.JifenActivity;
import valdania.com.myapplication.activity.MoneyActivity;
import valdania.com.myapplication.activity.SettingActivity;
import valdania.com.myapplication.activity.UserDiscoverActivity;
import valdania.com.myapplication.http.repo.UserRepo;
import valdania.com.myapplication.ui.RoundView;
import valdania.com.myapplication.utils.ImageUtil;
import valdania.com.myapplication.utils.PreferencesManager;

public class MyFragment extends BaseFragment implements View.OnClickListener{
    private View rootView;
    private ImageView headBgIv;
    private RoundView headIv;
    private TextView nickNameTv;
    private ImageView settingIv;
    private LinearLayout publishLayout;
    private LinearLayout walletLayout;
    private TextView publishTv;
    private TextView remainMoneyTv;
    private TextView pointTv;
    private TextView collectTv;
    private TextView shareTv;
    private TextView feedbackTv;
    private TextView aboutTv;
    /**
     * Static, so it is shared across instances and can be set from other screens; onResume
     * refetches while it stays true.
     */
    public static boolean refreshInfo = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_top,container,false);
        initView();
        viewAction();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when flagged, so returning to this tab does not normally make a network
        // request.
        if (refreshInfo){
            getUserInfo();
        }
    }

    /**
     * Must run after initView, which assigns every view registered here.
     */
    private void viewAction() {
        settingIv.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        headIv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        pointTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        collectTv.setOnClickListener(this);
        aboutTv.setOnClickListener(this);
    }
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    private void initView() {
        headBgIv = (ImageView) rootView.findViewById(R.id.headBgIv);
        headIv = (RoundView) rootView.findViewById(R.id.headIv);
        // The information row gets its listener here rather than in viewAction, and no field keeps
        // it.
        rootView.findViewById(R.id.top_information).setOnClickListener(this);
        nickNameTv = (TextView) rootView.findViewById(R.id.nickNameTv);
        settingIv = (ImageView) rootView.findViewById(R.id.settingIv);
        publishLayout = (LinearLayout) rootView.findViewById(R.id.publishLayout);
        walletLayout = (LinearLayout) rootView.findViewById(R.id.walletLayout);
        publishTv = (TextView) rootView.findViewById(R.id.publishTv);
        remainMoneyTv = (TextView) rootView.findViewById(R.id.remainMoneyTv);
        pointTv = (TextView) rootView.findViewById(R.id.pointTv);
        collectTv = (TextView) rootView.findViewById(R.id.collectTv);
        shareTv = (TextView) rootView.findViewById(R.id.shareTv);
        feedbackTv = (TextView) rootView.findViewById(R.id.feedbackTv);
        aboutTv = (TextView) rootView.findViewById(R.id.aboutTv);

        // Profile data is fetched at creation only when userLogined() is true; otherwise the
        // header keeps its layout defaults until onResume sees refreshInfo set.
        if (userLogined()){
            getUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; each case matches a view that initView or viewAction registered
        // with this listener.
        switch (v.getId()){
            case R.id.headIv:
                if(alreadyLogined()){

                }
                break;
            case R.id.top_information:
                if (alreadyLogined()){
                    Intent informationIntent =new Intent(getContext(), InformationActivity.class);
                    startActivity(informationIntent);
                }
                break;
            case R.id.settingIv:
                if(alreadyLogined()){
                    Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                    // Request code 1 is also used by the about screen below; the wallet uses 2 and
                    // points use 10.
                    startActivityForResult(settingIntent, 1);
                }
                break;
            case R.id.publishLayout:
                if(alreadyLogined()){
                    startActivity(new Intent(getActivity(), UserDiscoverActivity.class));
                }
                break;
            case R.id.walletLayout:
                if(alreadyLogined()){
                    Intent walletIntent = new Intent(getActivity(), MoneyActivity.class);
                    startActivityForResult(walletIntent, 2);
                }
                break;
            case R.id.pointTv:
                if(alreadyLogined()){
                    Intent pointIntent = new Intent(getActivity(),JifenActivity.class);
                    startActivityForResult(pointIntent,10);
                }
                break;

            case R.id.collectTv:
                if(alreadyLogined()){
                    Intent collectIntent = new Intent(getContext(),CollectionActivity.class);
                    startActivity(collectIntent);
                }
                break;

            case R.id.shareTv:
                showShare();
                break;

            case R.id.feedbackTv:
                if(alreadyLogined()){
                    // The row's own label text is passed as the web page title, so changing the
                    // label in the layout changes that title too.
                    CommonWebActivity.startCommonWebActivity(getActivity(),feedbackTv.getText().toString(),"https://static.meiqia.com/dist/standalone.html?_=t&eid=YOUR_MEIQIA_EID");
                }
                break;

            // Unlike the other rows, about opens without a login check.
            case R.id.aboutTv:
                Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                startActivityForResult(aboutIntent, 1);
                break;

        }
    }

    /**
     * Builds a one-key share sheet whose title link, text link, page link and site link all use
     * the same download address, then shows it. It can be reached without logging in.
     */
    private void showShare() {
        String url = "http://download.example/app";
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
// title标题
        oks.setTitle("象网");
// titleUrl是标题的网络链接
        oks.setTitleUrl(url);
// text是分享文本
        oks.setText("专业的户外运动平台，点击下载象网:"+url);
        oks.setUrl(url);
// comment是我对这条分享的评论
        oks.setComment("分享");
        // The site name comes from the app_name string resource.
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
// 启动分享GUI
        oks.show(getContext());
    }

    //更新个人信息
    private void getUserInfo() {
        // Reads the same "url"-keyed token that the other screens send, with a non-empty default
        // when none is stored.
        String token = PreferencesManager.instance().getString("url","11111111111|");
        String url = BaseTask.url("extapi/GetUserInfo.json");
        RequestParams requestParams = new RequestParams(url);
        requestParams.setAsJsonContent(true);
        // The body is the Base64 encoding of {"token":…}; the reply is also Base64 and is decoded
        // before parsing.
        requestParams.setBodyContent(Base64.encodeToString(("{\"token\":\""+token+"\"}").getBytes(),Base64.DEFAULT));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared before parsing, so even a reply with a non-zero retCode stops onResume
                // from fetching again.
                refreshInfo = false;
                String results = new String(Base64.decode(result,Base64.DEFAULT));
                UserRepo retData = JSON.parseObject(results,UserRepo.class);
                if (retData.getRetCode()==0){
                    // Only the first entry of the returned list is used as the profile.
                    UserInfo userInfo = retData.getData().getNews().get(0);
                    // Each field is cached under its own preference key so other screens can read
                    // profile data without a request; the avatar address goes under "p".
                    PreferencesManager.instance().putString("user_id",userInfo.getId());
                    PreferencesManager.instance().putString("upName",userInfo.getName());
                    PreferencesManager.instance().putString("sex",userInfo.getSex());
                    PreferencesManager.instance().putString("age",userInfo.getAge());
                    PreferencesManager.instance().putString("realName",userInfo.getRealName());
                    PreferencesManager.instance().putString("id_no",userInfo.getId_no());
                    PreferencesManager.instance().putString("num",userInfo.getCellPhone());
                    PreferencesManager.instance().putString("amount",userInfo.getAmount());
                    PreferencesManager.instance().putString("point",userInfo.getPoint());
                    PreferencesManager.instance().putString("p",userInfo.getHeadPic());
                    String headPic = userInfo.getHeadPic();
                    // The same avatar address feeds both the round avatar, which falls back to
                    // smallhead, and the header background.
                    ImageUtil.loadImage(headIv,headPic,R.mipmap.smallhead);
                    ImageUtil.loadImageDefault(headBgIv,headPic);
                    nickNameTv.setText(userInfo.getName());
                    // The publish count comes from eventcount and the balance from amount; the
                    // points value is only cached and is not shown here.
                    publishTv.setText(userInfo.getEventcount());
                    remainMoneyTv.setText(userInfo.getAmount());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
