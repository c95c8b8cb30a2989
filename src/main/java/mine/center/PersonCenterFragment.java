/*
 * Builds the personal-center tab: a header with avatar, name, flower statistics, score and QR
 * code, plus menu rows that all send clicks to one onClick dispatcher. onAttach creates the
 * profile loader, flower service, view model and message counter. onCreateView registers with
 * EventBus and AccountManager, starts the flower and profile loads for non-guests, then binds the
 * views; onDestroyView undoes those registrations. Account callbacks and bus events re-run
 * refreshUserInfo, the loads, the unread badge or the menu rows. userProfile is shared state:
 * ProfileCallback fills it, and the profile, QR code and settings actions read it.
 */
package mine.center;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.chaoxing.download.MyAsyncTask;
import com.chaoxing.library.widget.CToolbar;
import com.chaoxing.mobile.R;
import com.chaoxing.mobile.chat.ui.ConversationParentActivity;
import com.chaoxing.mobile.chat.widget.RedCircleTipView;
import com.chaoxing.mobile.clouddisk.bean.CloudParams;
import com.chaoxing.mobile.group.HomeGroupContainerActivity;
import com.chaoxing.mobile.group.UserProfile;
import com.chaoxing.mobile.login.ui.PersonProfileActivity;
import com.chaoxing.mobile.main.branch.AppSettingActivity;
import com.chaoxing.mobile.main.branch.GradationScrollView;
import com.chaoxing.mobile.main.branch.model.Integral;
import com.chaoxing.mobile.main.branch.model.ResponseResult;
import com.chaoxing.mobile.main.branch.viewmodel.MineViewModel;
import com.chaoxing.mobile.main.ui.BorrowingInformationLoading;
import com.chaoxing.mobile.resource.ResSubjectActivity;
import com.chaoxing.mobile.resource.ResourceActivity;
import com.chaoxing.mobile.resource.flower.StatisUserDataView;
import com.chaoxing.mobile.resource.flower.UserFlower;
import com.chaoxing.mobile.resource.flower.UserFlowerData;
import com.chaoxing.mobile.webapp.WebViewerParams;
import com.chaoxing.mobile.webapp.ui.WebAppViewerActivity;
import com.chaoxing.mobile.webapp.ui.WebAppViewerShowSoftKeyActivity;
import com.chaoxing.router.clouddisk.services.ICloudDiskService;
import com.chaoxing.study.account.AccountManager;
import com.chaoxing.study.account.model.Account;
import com.chaoxing.study.account.model.AccountInfoMerge;
import com.makeramen.roundedimageview.RoundedImageView;

import app.core.account.listener.AccountRefreshListener;
import app.core.account.listener.AccountStateAdapter;
import app.core.account.listener.AccountStateListener;
import app.core.account.listener.LoginRequiredListener;
import app.core.mobile.common.ActivityLauncher;
import app.core.mobile.common.BaseFragment;
import app.core.mobile.home.BookshelfLauncher;
import app.core.mobile.home.event.ScrollTopEvent;
import app.core.mobile.message.counter.MessageCounter;
import app.core.mobile.message.event.UnreadMessageEvent;
import app.core.mobile.note.list.NoteListFragment;
import app.core.mobile.profile.qrcode.QrCodeDialog;
import app.core.mobile.schedule.util.ScheduleUtils;
import app.core.mobile.user.OrdersNavigator;
import app.core.mobile.user.RecentReadActivity;
import app.core.mobile.user.flower.FlowerService;
import app.core.mobile.web.event.ConfigUpdateEvent;
import app.core.mobile.web.launch.WebLauncher;
import app.core.util.helper.ImageUrlUtils;
import app.core.util.helper.ScreenUtils;
import app.core.util.helper.StringUtils;
import app.core.util.log.DebugLog;
import app.core.util.navigation.ActivityNavigator;
import app.core.util.toast.ToastUtils;
import app.support.AppConfig;
import app.support.util.BlankChecker;
import app.support.util.EmptyChecker;
import app.support.util.HttpUtils;
import app.support.util.ImageLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every header and menu view, so each clickable view must be stored
 * in a field and handed `this` before onClick can route it.
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Has one %s placeholder, filled with the account's fid in the fallback branch of
     * openBindAccountLogin.
     */
    public static final String LOGIN_URL_FORMAT = "http://auth.portal.example/v5/login?fid=%s&status=openid4&type=2";
    /**
     * Request codes for startActivityForResult. REQUEST_CODE_WEB_VIEWER is used on the hosting
     * activity, so that result is delivered to the activity rather than to this fragment.
     */
    public static final int REQUEST_CODE_PROFILE = 0xEF01;
    public static final int REQUEST_CODE_WEB_VIEWER = 0xFF04;

    public StatisUserDataView statisView;
    public RoundedImageView photoView;
    public TextView nameView;
    public ImageView qrCodeView;
    public RelativeLayout favoritesLayout;
    public RelativeLayout groupLayout;
    public RelativeLayout borrowLayout;
    public RelativeLayout recentReadLayout;
    public RelativeLayout messageLayout;
    public RelativeLayout purseLayout;
    public RedCircleTipView messageBadge;
    public RelativeLayout createSubjectLayout;
    public RelativeLayout cloudDiskLayout;
    public RelativeLayout settingLayout;
    public RelativeLayout extraLayout;
    public RelativeLayout scheduleLayout;
    public TextView scheduleCountView;
    public RelativeLayout noteLayout;
    public GradationScrollView scrollView;
    public RelativeLayout topLayout;
    public RelativeLayout readerGuideLayout; //读者指南
    public RelativeLayout faqLayout; //常见问题
    public RelativeLayout otherAppsLayout; //其他应用
    public RelativeLayout feedbackLayout; //反馈与帮助
    public RelativeLayout readerCardLayout;  //电子读者证

    public CToolbar toolbar;
    public TextView scoreView;

    public MessageCounter messageCounter;
    public FlowerService flowerService;
    public UserProfileLoader profileLoader;
    /**
     * Stays null until ProfileCallback.onLoaded receives a non-null profile; a later null result
     * does not clear an earlier one.
     */
    public UserProfile userProfile;
    public MineViewModel viewModel;
    public QrCodeDialog qrCodeDialog;
    /**
     * A Handler created without a Looper binds to the looper of the thread that builds the
     * fragment; UnreadCountUpdater is posted here so badge changes run on that thread.
     */
    public Handler handler = new Handler();

    /**
     * On logout the header drops back to guest state and null hides the statistics. On login the
     * flowers and profile are reloaded with a non-showing callback, so no QR dialog opens on its
     * own.
     */
    public AccountStateListener accountListener = new AccountStateAdapter() {
        @Override
        public void onLogoutComplete() {
            DebugLog.d("person center logout complete");
            refreshUserInfo();
            updateStatisView(null);
        }

        @Override
        public void onLoginComplete() {
            refreshUserInfo();
            loadUserFlowers();
            profileLoader.load(getContext(), new ProfileCallback(false));
        }
    };
    /**
     * An account refresh only redraws the header (name, avatar, score and QR visibility); no data
     * is reloaded.
     */
    public AccountRefreshListener refreshListener = new AccountRefreshListener() {
        @Override
        public void onAccountRefreshed() {
            refreshUserInfo();
        }
    };

    public static PersonCenterFragment newInstance() {
        return new PersonCenterFragment();
    }

    public PersonCenterFragment() {

    }

    /**
     * These collaborators must exist before onCreateView, which uses profileLoader and
     * flowerService right away. ViewModelProviders.of(this) scopes MineViewModel to this fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        profileLoader = new UserProfileLoader();
        flowerService = FlowerService.getInstance();
        viewModel = ViewModelProviders.of(this).get(MineViewModel.class);

        messageCounter = new MessageCounter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout params from the XML root are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.layout_person_center_new, null);
        // These three registrations are paired with the unregister calls in onDestroyView.
        // EventBus refuses a second registration of the same subscriber, so the pairing matters
        // when the view is recreated.
        EventBus.getDefault().register(this);
        AccountManager.getInstance().registerAccountStateListener(this, accountListener);
        AccountManager.getInstance().registerRefreshListener(this, refreshListener);

        // Guests skip both loads; they start later from onLoginComplete.
        if (!AccountManager.getInstance().isGuest()) {
            loadUserFlowers();
            profileLoader.load(getContext(), new ProfileCallback(false));
        }
        initView(view);
        return view;
    }

    /**
     * Unregisters everything onCreateView registered, so bus events and account callbacks stop
     * reaching views that are being torn down.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().unregisterAccountStateListener(this);
        AccountManager.getInstance().unregisterRefreshListener(this);
        super.onDestroyView();
    }

    /**
     * Reads the counter again on every resume, so the badge reflects messages read on other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateMessageBadge();
    }

    /**
     * Binds every header and menu view. Only the reader card and the score get listeners here; the
     * other rows get theirs in setMenuItem. refreshMenuItems must run after all lookups because it
     * dereferences these fields.
     */
    private void initView(View view) {
        topLayout = view.findViewById(R.id.rlTop);
        photoView = view.findViewById(R.id.ivPhoto);
        nameView = view.findViewById(R.id.tvName);
        statisView = view.findViewById(R.id.statisView);
        qrCodeView = view.findViewById(R.id.ivQRCode);
        favoritesLayout = view.findViewById(R.id.mySubscrip);
        groupLayout = view.findViewById(R.id.myGroup);
        purseLayout = view.findViewById(R.id.myPurse);
        createSubjectLayout = view.findViewById(R.id.createSubject);
        cloudDiskLayout = view.findViewById(R.id.yunPan);
        settingLayout = view.findViewById(R.id.setting);
        scrollView = view.findViewById(R.id.svContent);
        toolbar = view.findViewById(R.id.topBar);
        toolbar.getLeftAction().setVisibility(View.GONE);
        scheduleLayout = view.findViewById(R.id.mySchedule);
        noteLayout = view.findViewById(R.id.note);
        borrowLayout = view.findViewById(R.id.myBorrow);
        recentReadLayout = view.findViewById(R.id.rlRecentRead);
        messageLayout = view.findViewById(R.id.myMessage);
        // The badge is looked up inside the message row, because rows share child ids.
        messageBadge = messageLayout.findViewById(R.id.tv_unread_count);
        readerGuideLayout = view.findViewById(R.id.duzhe_Guide);  //读者指南
        faqLayout = view.findViewById(R.id.ic_Faq);  //常见问题
        otherAppsLayout = view.findViewById(R.id.other);  //其他应用
        feedbackLayout = view.findViewById(R.id.help);  //反馈与帮助
        readerCardLayout = view.findViewById(R.id.reader_Card);   //电子读者证
        readerCardLayout.setOnClickListener(this);
        toolbar.setTitle(R.string.tab_my);
        scoreView = view.findViewById(R.id.tvScore);
        scoreView.setOnClickListener(this);
        refreshMenuItems();
        updateMessageBadge();
    }

    /**
     * Lookups are scoped to the schedule row because every row reuses the ivTag, tvTitle and
     * tvUnreadCount ids. Setting resource 0 clears the old icon before the schedule icon is
     * applied.
     */
    private void initScheduleItem() {
        ImageView ivTag = scheduleLayout.findViewById(R.id.ivTag);
        TextView tvTitle = scheduleLayout.findViewById(R.id.tvTitle);
        scheduleCountView = scheduleLayout.findViewById(R.id.tvUnreadCount);

        ivTag.setImageResource(0);
        tvTitle.setText(R.string.mine_schedule);
        ivTag.setImageResource(R.drawable.ic_my_schedule);
        scheduleLayout.setOnClickListener(this);
    }

    /**
     * QR code and score are hidden first, so each call starts from the guest state. Only a
     * signed-in account shows them again, and the QR code also needs AppConfig.qrCodeEnabled. An
     * empty avatar URL makes loadAvatar fall back to the default head image.
     */
    private void refreshUserInfo() {
        qrCodeView.setVisibility(View.GONE);
        scoreView.setVisibility(View.GONE);
        if (AccountManager.getInstance().isGuest()) {
            nameView.setText(R.string.unlogin);
            loadAvatar("");
        } else {
            nameView.setText(AccountManager.getInstance().getAccount().getName());
            loadAvatar(AccountManager.getInstance().getAccount().getPic());
            scoreView.setVisibility(View.VISIBLE);
            if (AppConfig.qrCodeEnabled) {
                qrCodeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Guests are sent to login. Signed-in users open the profile screen with userProfile, which is
     * still null if the profile load has not finished.
     */
    private void onProfileClick() {
        if (AccountManager.getInstance().isGuest()) {
            AccountManager.getInstance().startLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), PersonProfileActivity.class);
            intent.putExtra("qrcodeinfo", userProfile);
            startActivityForResult(intent, REQUEST_CODE_PROFILE);
        }
    }

    /**
     * UNSPECIFIED specs let the view report its natural width, whatever room its current layout
     * gives it.
     */
    private int measureWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    // Puts the statistics below the name when both don't fit on one line
    private void adjustTitleLayout() {
        int width = ScreenUtils.getScreenWidth(getContext());   //获取手机宽度
        int nameWidth = measureWidth(nameView);  //名字布局的宽度
        int statisWidth = measureWidth(statisView);   //数据的宽度
        // Available width is the screen minus 52dp, 42dp and two 15dp margins. Example at density
        // 3 on a 1080px screen: 1080 − 156 − 126 − 90 = 708px. A 400px name plus 350px statistics
        // (750px) does not fit, so the statistics move below the name.
        int titleWidth = width - ScreenUtils.dp2px(getContext(), 52) - ScreenUtils.dp2px(getContext(), 42) - ScreenUtils.dp2px(getContext(), 15) * 2;

        if (titleWidth < nameWidth + statisWidth) {
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameView.setLayoutParams(nameParams);

            RelativeLayout.LayoutParams statisParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            statisParams.addRule(RelativeLayout.BELOW, nameView.getId());
            // The margin is in raw pixels, not dp, and pulls the statistics slightly up toward the
            // name.
            statisParams.topMargin = -5;
            statisView.setLayoutParams(statisParams);
        } else {
            RelativeLayout.LayoutParams statisParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            statisParams.addRule(RelativeLayout.RIGHT_OF, nameView.getId());
            // CENTER_VERTICAL is a boolean rule, so the non-zero id only acts as "true": the
            // statistics are centered in the parent, not against the name.
            statisParams.addRule(RelativeLayout.CENTER_VERTICAL, nameView.getId());
            statisParams.topMargin = 0;
            statisView.setLayoutParams(statisParams);
        }
    }

    /**
     * null hides the statistics (used on logout). Otherwise bindData decides: a return of 0 hides
     * the view and any other value shows it.
     */
    private void updateStatisView(UserFlowerData data) {
        if (data == null) {
            statisView.setVisibility(View.GONE);
        } else {
            int result = statisView.bindData(data, AccountManager.getInstance().getAccount());
            if (result == 0) {
                statisView.setVisibility(View.GONE);
            } else {
                statisView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Guests return at once, and no callback fires. The account's puid is passed as both id
     * arguments.
     */
    private void loadUserFlowers() {
        if (AccountManager.getInstance().isGuest()) {
            return;
        }

        Account account = AccountManager.getInstance().getAccount();
        flowerService.getUserFlowers(this, account.getPuid(), account.getPuid(), new FlowerService.FlowerCallback() {
            @Override
            public void onSuccess(List<UserFlower> data) {
                // An empty or null list, or a fragment no longer added, leaves the statistics and
                // title layout as they are.
                if (data != null && !data.isEmpty() && isAdded()) {
                    int size = data.get(0).getCount();
                    formatBadgeCount(size);
                    updateStatisView(new UserFlowerData(data));
                    adjustTitleLayout();
                }
            }

            // Retries go through loadRetryCount, a field shared across loads. Errors seen at
            // counts 0, 1 and 2 start a new load, and the error at count 3 stops, so one run makes
            // at most three retries.
            @Override
            public void onError(String message) {
                if (loadRetryCount < 3) {
                    loadUserFlowers();
                }
                loadRetryCount++;
            }
        });
    }

    /**
     * Badge text: zero or negative gives "", 5 gives "5", and anything above 99 (for example 150)
     * gives "99+".
     */
    private String formatBadgeCount(int size) {
        if (size <= 0) {
            return "";
        }
        String strCount = "";
        if (size > 99) {
            strCount = "99+";
        } else {
            strCount = "" + size;
        }
        return strCount;
    }

    public int loadRetryCount = 0;

    /**
     * Runs from initView and again on ConfigUpdateEvent, so the group and note flags in AppConfig
     * are re-read and each row's icon, title and listener are set again. Setting the same listener
     * twice is harmless.
     */
    private void refreshMenuItems() {
        refreshUserInfo();
        setMenuItem(borrowLayout, R.drawable.ic_jieyue, "我的借阅");
        setMenuItem(messageLayout, R.drawable.ic_my_message, "消息");
        setMenuItem(favoritesLayout, R.drawable.ic_my_subscrip, "我的收藏");
        if (AppConfig.groupEnabled) {
            setMenuItem(groupLayout, R.drawable.ic_my_group, getString(R.string.mine_group));
        } else {
            groupLayout.setVisibility(View.GONE);
        }
        setMenuItem(recentReadLayout, R.drawable.ic_my_recentread, "最近使用");
        setMenuItem(readerGuideLayout, R.drawable.duzhe_guide, "读者指南");
        setMenuItem(faqLayout, R.drawable.ic_faq, "常见问题");
        setMenuItem(otherAppsLayout, R.drawable.ic_other, "其他应用");
        setMenuItem(feedbackLayout, R.drawable.ic_help, "反馈与帮助");
        setMenuItem(cloudDiskLayout, R.drawable.ic_my_yunpan, getString(com.fanzhou.R.string.mine_header_clond));
        if (AppConfig.noteEnabled) {
            setMenuItem(noteLayout, R.drawable.ic_my_note, getString(R.string.mine_title_booknote));
        } else {
            noteLayout.setVisibility(View.GONE);
        }

        setMenuItem(settingLayout, R.drawable.ic_my_setting, getString(com.fanzhou.R.string.setting));

        qrCodeView.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    /**
     * An empty title keeps whatever text the row layout already has. The icon is always replaced.
     */
    private void setMenuItem(RelativeLayout item, int iconId, String title) {
        ImageView icon = item.findViewById(R.id.ivTag);
        TextView titleView = item.findViewById(R.id.tvTitle);

        icon.setImageResource(iconId);
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        item.setOnClickListener(this);
    }

    /**
     * Clicks for which CommonUtils.isFastClick(500) reports true are dropped before dispatch.
     * Views are matched by identity against the stored fields; the score branch also accepts any
     * view whose id is tvRightArrow.
     */
    @Override
    public void onClick(View view) {
        if (CommonUtils.isFastClick(500)) {
            return;
        }

        if (view == topLayout) {
            onProfileClick();
        } else if (view == qrCodeView) {
            showQrCode();
        } else if (view == purseLayout) {
            openPurse();
        } else if (view == createSubjectLayout) {
            openCreateSubject();
        } else if (view == cloudDiskLayout) {
            onCloudDiskClick();
        } else if (view == settingLayout) {
            openSettings();
        } else if (view == scheduleLayout) {
            openSchedule();
        } else if (view == noteLayout) {
            onNoteClick();
        } else if (view == favoritesLayout) {
            openFavorites();
        } else if (view == groupLayout) {
            openGroups();
        } else if (view == scoreView || view.getId() == R.id.tvRightArrow) {
            String url = viewModel.getIntegralUrl();
            openWebPage(url);
        } else if (view == borrowLayout) {
            openBindAccountLogin();
        } else if (view == recentReadLayout) {
            openRecentRead();
        } else if (view == messageLayout) {
            openConversation();
        } else if (view == readerGuideLayout) {
            //读者指南
            WebLauncher.open(this, "读者指南", "https://courses.partner.example/mobile/mooc/tocourse/217420199?appId=1000");
        } else if (view == faqLayout) {
            //常见问题
            WebLauncher.open(this, "常见问题", "https://courses.partner.example/mobile/mooc/tocourse/217420941?appId=1000");
        } else if (view == otherAppsLayout) {
            //其他应用
            WebLauncher.open(this, "其他应用", "https://courses.partner.example/mobile/mooc/tocourse/217421260?appId=1000");
        } else if (view == feedbackLayout) {
            //反馈与帮助
            WebLauncher.open(this, "反馈与帮助", "https://groups.portal.example/app/circle/showCircle?circleId=19304988&bbsid=8a45fdac-78e0-4376-9170-340d3176613e&t=1616379897106");
        } else if (view == readerCardLayout) {
            WebLauncher.open(this, "电子读者证", "http://m.readers.example:8080/sms/other/goToQrcode");
        }
    }

    /**
     * Like the similar helpers below, the action runs only inside the onLoggedIn callback handed
     * to AccountManager.requireLogin.
     */
    private void openSchedule() {
        AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
            @Override
            public void onLoggedIn() {
                ScheduleUtils.openSchedule(getContext());
            }
        });
    }

    private void openPurse() {
        AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
            @Override
            public void onLoggedIn() {
                BookshelfLauncher.open(getActivity());
            }
        });
    }

    private void openOrders() {
        AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
            @Override
            public void onLoggedIn() {
                OrdersNavigator.open(getActivity(), 0);
            }
        });
    }

    /**
     * Calls requireLogin only for guests; signed-in users open the note list directly.
     */
    private void onNoteClick() {
        if (AccountManager.getInstance().isGuest()) {
            AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
                @Override
                public void onLoggedIn() {
                    openNoteList();
                }
            });
        } else {
            openNoteList();
        }
    }

    /**
     * Same guest check as onNoteClick, applied to the cloud-disk screen.
     */
    private void onCloudDiskClick() {
        if (AccountManager.getInstance().isGuest()) {
            AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
                @Override
                public void onLoggedIn() {
                    openCloudDisk();
                }
            });
        } else {
            openCloudDisk();
        }
    }

    /**
     * Started on the hosting activity with request code 500 and a fade-in transition. It needs an
     * attached activity, which is why the async caller checks isAdded first.
     */
    private void openBorrowingPage() {
        Intent intent = new Intent(getActivity(), BorrowingInformationLoading.class);
        getActivity().startActivityForResult(intent, 500);
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
    }

    /**
     * 个人中心借书绑定登录
     */
    public void openBindAccountLogin() {
        // If login is needed, login is started and the borrow flow ends; it does not resume by
        // itself afterward.
        if (AccountManager.getInstance().needLogin()) {
            AccountManager.getInstance().startLogin();
            return;
        }

        int boundAccount = AccountManager.getInstance().getAccount().getBoundaccount();

        AccountInfoMerge merge = AccountManager.getInstance().getAccountInfoMerge(AccountManager.getInstance().getBoundAccountId(1));
        String loginUrl = merge != null ? merge.getLoginUrl() : "";
        // Needs bit 1 of the bound-account flags and a non-blank login URL for bound account id 1.
        // Example: flags 3 (binary 11) take the async branch, while flags 2 open the organisation
        // login page.
        if ((boundAccount & 1) == 1
                && !BlankChecker.isBlank(loginUrl)) {
            MyAsyncTask<String, String, String> task = new MyAsyncTask<String, String, String>() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                public String doInBackground(String... params) {

                    // params[0] is the loginUrl passed to execute.
                    String url = params[0];
                    if (!BlankChecker.isBlank(url)) {
                        try {
                            // Redirects are resolved first, then the final URL is fetched. Any
                            // exception is logged and leads to a null result.
                            return HttpUtils.get(fetchRedirectUrl(url), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Blank results and non-JSON responses end the flow silently.
                    if (!BlankChecker.isBlank(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int login = object.optInt("result");
                            // isAdded guards against the fragment detaching while the request ran,
                            // since openBorrowingPage calls getActivity.
                            if (login == 1 && isAdded()) {   //借书绑定登录
                                openBorrowingPage();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            task.execute(loginUrl);

        } else {
            String url = String.format(LOGIN_URL_FORMAT, AccountManager.getInstance().getAccount().getFid());
            openWebViewer(url);
        }
    }

    /**
     * Opens the login page in a viewer that shows the soft keyboard, titled from a string
     * resource, with the client tool on and scaling off.
     */
    private void openWebViewer(String url) {
        Intent intent = new Intent(getActivity(), WebAppViewerShowSoftKeyActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle(getString(R.string.loginpage_invid_org));
        params.setUseClientTool(1);
        params.setScalability(false);
        intent.putExtra("webViewerParams", params);
        getActivity().startActivityForResult(intent, REQUEST_CODE_WEB_VIEWER);
    }

    // Follows redirects and returns the final URL, or null on an I/O error
    public String fetchRedirectUrl(String url) throws MalformedURLException {
        String finalLocation = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("User-Agent", HttpUtils.USER_AGENT);
            connection.setInstanceFollowRedirects(true);
            connection.getResponseCode();
            finalLocation = connection.getURL().toString();
        } catch (MalformedURLException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return finalLocation;
    }

    /**
     * Folders enabled, title not clickable, cloud type 0. These parameters and the hosting
     * activity go to ICloudDiskService.startCloudDisk.
     */
    private void openCloudDisk() {
        //网盘跳转
        CloudParams cloudParams = new CloudParams();
        cloudParams.setFolderEnable(1);
        cloudParams.setTitleClickAble(0);
        cloudParams.setCloudType(0);

        //get创建对象，并调用方法
        e.b.a.a.d.a.f().a(ICloudDiskService.class).startCloudDisk(getActivity(), cloudParams);
    }

    private void openRecentRead() {
        AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
            @Override
            public void onLoggedIn() {
                Intent intent = new Intent(getActivity(), RecentReadActivity.class);
                ActivityLauncher.launch(getContext(), intent);
            }
        });
    }

    /**
     * The note list opens as a fragment screen with an empty argument bundle.
     */
    private void openNoteList() {
        Bundle args = new Bundle();
        ActivityNavigator.startFragment(getActivity(), NoteListFragment.class, args);
    }

    /**
     * If the profile is not loaded yet, a load starts with showWhenVisible set. ProfileCallback
     * then calls showQrCode again once the profile arrives. The dialog is created once, reused,
     * given the current profile, and shown only if it is not already showing.
     */
    private void showQrCode() {
        AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
            @Override
            public void onLoggedIn() {
                if (userProfile == null) {
                    profileLoader.load(getContext(), new ProfileCallback(true));
                    return;
                }
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QrCodeDialog(getContext());
                }
                qrCodeDialog.setProfile(userProfile);
                if (!qrCodeDialog.isShowing()) {
                    qrCodeDialog.show();
                }
            }
        });
    }

    private void openCreateSubject() {
        AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
            @Override
            public void onLoggedIn() {
                ResSubjectActivity.start(getActivity());
            }
        });
    }

    /**
     * Opens favorites without a login check and passes a nested "args" bundle asking for a back
     * button.
     */
    private void openFavorites() {
        Intent intent = new Intent(getActivity(), ResourceActivity.class);
        Bundle viewArgs = new Bundle();
        viewArgs.putBoolean("isShowBackBtn", true);
        intent.putExtra("args", viewArgs);
        getActivity().startActivity(intent);
    }

    private void openGroups() {
        AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
            @Override
            public void onLoggedIn() {
                Intent intent = new Intent(getActivity(), HomeGroupContainerActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Guests go straight to login and the conversation screen is not opened afterward.
     */
    private void openConversation() {
        if (AccountManager.getInstance().isGuest()) {
            AccountManager.getInstance().startLogin();
        } else {
            Intent intent = new Intent(getActivity(), ConversationParentActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The invite code is passed only if the profile has already loaded; otherwise the settings
     * screen gets an empty bundle.
     */
    private void openSettings() {
        AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
            @Override
            public void onLoggedIn() {
                Intent intent = new Intent(getActivity(), AppSettingActivity.class);
                Bundle args = new Bundle();
                if (userProfile != null) {
                    args.putString("myInviteCode", userProfile.getInviteCode());
                }

                intent.putExtra("args", args);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Null or blank URLs show the default head image. URLs containing the avatar host string are
     * resized with ImageUrlUtils at 120. Other URLs get size parameters: "a.jpg" becomes
     * "a.jpg?w=256&h=256", and "a.jpg?x=1" becomes "a.jpg?x=1&w=256&h=256".
     */
    public void loadAvatar(String imgUrl) {

        if (imgUrl == null || imgUrl.trim().equals("")) {

            photoView.setImageResource(com.fanzhou.R.drawable.icon_user_head_portrait);
            return;
        }

        if (imgUrl.contains("avatar.portal.example")) {
            imgUrl = ImageUrlUtils.resize(imgUrl, 120);
        } else {
            imgUrl += (imgUrl.contains("?") ? "&" : "?") + "w=256&h=256";
        }

        ImageLoader.display(getContext(), imgUrl, photoView, com.fanzhou.R.drawable.icon_user_head_portrait);
    }

    /**
     * Only toggles visibility; the badge text is written by UnreadCountUpdater.
     */
    private void updateMessageBadge() {
        if (messageCounter != null && messageCounter.getUnreadCount() > 0) {
            messageBadge.setVisibility(View.VISIBLE);
        } else {
            messageBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The count is shown as a plain number, without the 99+ cap that formatBadgeCount applies.
     */
    private void updateScheduleCount() {
        int badge = ScheduleUtils.getUnreadCount(getContext());
        if (badge > 0) {
            scheduleCountView.setText(badge + "");
            scheduleCountView.setVisibility(View.VISIBLE);
        } else {
            scheduleCountView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty title leaves the viewer's own title in place.
     */
    private void openWebPage(String url) {
        openWebPageWithTitle(url, "");
    }

    /**
     * Login is required first. The viewer uses toolbar type 2 and sets a title only when one is
     * given.
     */
    private void openWebPageWithTitle(String url, String title) {
        AccountManager.getInstance().requireLogin(this, new LoginRequiredListener() {
            @Override
            public void onLoggedIn() {
                WebViewerParams params = new WebViewerParams();
                if (!StringUtils.isEmpty(title)) {
                    params.setTitle(title);
                }
                params.setToolbarType(2);
                params.setUrl(url);
                Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
                intent.putExtra("webViewerParams", params);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The LiveData is observed with this fragment as lifecycle owner. The score text is the label
     * plus total points, updated only when the result code is 1.
     */
    private void observeScore() {
        viewModel.loadIntegral(this).observe(this, new Observer<ResponseResult<Integral>>() {
            @Override
            public void onChanged(@Nullable ResponseResult<Integral> data) {
                if (data.getResult() == 1) {
                    Integral integral = data.getData();
                    scoreView.setText(getString(R.string.mine_score) + integral.getTotalPoints());
                }
            }
        });
    }

    /**
     * The event is handed to a new thread, which only posts an UnreadCountUpdater back to the
     * handler; the view changes happen there.
     */
    @Subscribe
    public void updateUnReadMsgCount(UnreadMessageEvent msg) {
        new UnreadCountThread(msg).start();
    }

    /**
     * Only type 2 scrolls to the top. The null check covers events that arrive before initView has
     * bound scrollView.
     */
    @Subscribe
    public void onBackTop(ScrollTopEvent event) {
        if (event.getType() == 2 && scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Carries the event to UnreadCountUpdater and does no work of its own besides posting to the
     * handler.
     */
    class UnreadCountThread extends Thread {
        final UnreadMessageEvent event;

        public UnreadCountThread(UnreadMessageEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            handler.post(new UnreadCountUpdater(this));
        }
    }

    /**
     * The badge shows the text from formatBadgeCount and is visible only when that text is
     * non-empty and the count is positive. Example: 0 gives "" and hides it; 120 gives "99+" and
     * shows it.
     */
    class UnreadCountUpdater implements Runnable {
        final UnreadCountThread thread;

        UnreadCountUpdater(UnreadCountThread thread) {
            this.thread = thread;
        }

        @Override
        public void run() {
            messageBadge.setText(formatBadgeCount(thread.event.getUnreadCount()));
            if (!EmptyChecker.isEmpty(formatBadgeCount(thread.event.getUnreadCount()))
                    && thread.event.getUnreadCount() > 0) {
                messageBadge.setVisibility(View.VISIBLE);
            } else {
                messageBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the menu rows so changed AppConfig flags take effect.
     */
    @Subscribe
    public void onUpdateConfig(ConfigUpdateEvent event) {
        refreshMenuItems();
    }

    /**
     * showWhenVisible is true only for the load started by showQrCode. Loads started at creation
     * or login pass false: they just store the profile and keep errors silent.
     */
    public class ProfileCallback implements UserProfileLoader.ProfileLoadListener {
        public boolean showWhenVisible;

        public ProfileCallback(boolean showWhenVisible) {
            this.showWhenVisible = showWhenVisible;
        }

        @Override
        public void onLoaded(UserProfile profile) {
            if (profile != null) {
                userProfile = profile;
            }

            // Reopens the QR flow only while the fragment is visible, so a late result does not
            // open a dialog after the user has left.
            if (showWhenVisible && userProfile != null && PersonCenterFragment.this.isVisible()) {

                showQrCode();
            }
        }

        @Override
        public void onError(String error) {
            // Errors are shown as a toast only for the load the user asked for through the QR
            // code, and only while the fragment is visible.
            if (showWhenVisible && PersonCenterFragment.this.isVisible()) {
                ToastUtils.show(getActivity(), error);
            }
        }
    }

    /**
     * 登录、注销，切换账号后的通知操作
     */
    @Override
    public void onUserChanged(boolean isLogin) {
        // Does nothing once isFinishing reports true. Non-guests reload flowers and score; the
        // header is refreshed for both logged-in and guest states.
        if (isFinishing()) {
            return;
        }
        if (!AccountManager.getInstance().isGuest()) {
            loadUserFlowers();
            observeScore();
        }
        refreshUserInfo();
    }
}
