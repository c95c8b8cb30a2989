/*
 * Robolectric tests that drive PersonCenterActivity against a local HTTP backend, checking the
 * personal page's header, menu rows and badge and the screens its taps open. setUp starts
 * BackendServer on a free port and points AppConfig.serverUrl at it; start signs a user in, if one
 * is given, and builds the activity. Background loads run on real AsyncTask threads, so await
 * polls while advancing the main looper, and drainTasks waits for the serial executor to empty.
 * tearDown resets the static account, login name and config flags that every test shares.
 */
package mine.center;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.chaoxing.mobile.R;
import com.chaoxing.mobile.chat.ui.ConversationParentActivity;
import com.chaoxing.mobile.clouddisk.CloudDiskActivity;
import com.chaoxing.mobile.clouddisk.bean.CloudParams;
import com.chaoxing.mobile.group.HomeGroupContainerActivity;
import com.chaoxing.mobile.login.ui.PersonProfileActivity;
import com.chaoxing.mobile.main.branch.AppSettingActivity;
import com.chaoxing.mobile.main.ui.BorrowingInformationLoading;
import com.chaoxing.mobile.resource.ResSubjectActivity;
import com.chaoxing.mobile.resource.ResourceActivity;
import com.chaoxing.mobile.webapp.WebViewerParams;
import com.chaoxing.mobile.webapp.ui.WebAppViewerActivity;
import com.chaoxing.mobile.webapp.ui.WebAppViewerShowSoftKeyActivity;
import com.chaoxing.study.account.AccountManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.core.account.listener.AccountStateAdapter;
import app.core.mobile.home.BookshelfActivity;
import app.core.mobile.home.event.ScrollTopEvent;
import app.core.mobile.message.counter.MessageCounter;
import app.core.mobile.message.event.UnreadMessageEvent;
import app.core.mobile.note.list.NoteListFragment;
import app.core.mobile.schedule.ScheduleActivity;
import app.core.mobile.user.RecentReadActivity;
import app.core.mobile.web.event.ConfigUpdateEvent;
import app.core.util.navigation.FragmentContainerActivity;
import app.support.AppConfig;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {
    private HttpServer server;
    private ActivityController<PersonCenterActivity> controller;
    private PersonCenterFragment fragment;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; serverUrl must change before start, because the
        // loaders read it when they begin.
        server = BackendServer.start(0);
        AppConfig.serverUrl = "http://localhost:" + server.getAddress().getPort();
        // The clock restarts with each test; forget the last accepted click of an earlier one.
        Field lastClick = CommonUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // -1000 puts the mark a full second before time 0, so even a first click at the start of
        // the clock passes a debounce of up to 1000 ms.
        lastClick.setLong(null, -1000);
    }

    @After
    public void tearDown() {
        // The activity is torn down before the logout, so the account change arrives after the
        // fragment is gone. The static login name and flags outlive a test, so they are reset
        // next.
        controller.pause().stop().destroy();
        AccountManager.getInstance().logout();
        AccountManager.loginName = "reader";
        AppConfig.qrCodeEnabled = AppConfig.groupEnabled = AppConfig.noteEnabled = true;
        server.stop(0);
    }

    /**
     * A null user starts as a guest. Otherwise the sign-in completes before setup, so the fragment
     * is created with the user already signed in.
     */
    private void start(String user) {
        if (user != null) {
            signIn(user);
        }
        // setup runs create, start, resume and visible, so the fragment is attached when this
        // returns.
        controller = Robolectric.buildActivity(PersonCenterActivity.class).setup();
        fragment = (PersonCenterFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        shadow = shadowOf(controller.get());
    }

    private void signIn(String user) {
        // Logging out first makes startLogin a fresh login under the new name, even when someone
        // is already signed in.
        AccountManager.getInstance().logout();
        AccountManager.loginName = user;
        AccountManager.getInstance().startLogin();
        await(() -> !AccountManager.getInstance().isGuest());
    }

    private static void await(BooleanSupplier done) {
        // At most 300 rounds of 10 ms on both the Robolectric clock and the real clock, about 3 s
        // of each. The real pause lets background threads make progress; advancing the clock runs
        // the results they post.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(10_000_000);
        }
        // Checked once more so that a timeout fails here rather than in a later, less clear
        // assertion.
        assertTrue(done.getAsBoolean());
    }

    /** Waits until every background task started so far has delivered its result. */
    private static void drainTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // AsyncTask.execute queues tasks on SERIAL_EXECUTOR, which runs them one by one in order,
        // so this marker runs only after every earlier task's background work.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        await(done::get);
        // The final idle delivers the onPostExecute calls those tasks posted; tasks those
        // callbacks start in turn are not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap a second after the last one; rows that nothing listens to reach onClick directly. */
    private void tap(View view) {
        // Advancing a full second clears the click debounce whose mark setUp resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns false when the view has no click listener, so such a tap is routed
        // to onClick by hand.
        if (!view.performClick()) {
            fragment.onClick(view);
        }
    }

    private Intent guestSignsInThenOpens(View view, Class<?> screen) {
        AccountManager.getInstance().logout();
        // For a guest the first tap must only start a login; the row's screen opens on the second
        // tap, once both the login and the profile load are done.
        tap(view);
        await(() -> !AccountManager.getInstance().isGuest() && fragment.userProfile != null);
        // The first tap must not have opened anything.
        assertNull(shadow.getNextStartedActivity());
        tap(view);
        return opened(screen);
    }

    private Intent opened(Class<?> screen) {
        // getNextStartedActivity consumes the intent, so consecutive checks see each started
        // screen only once.
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    private int avatarWidth() {
        // The source bitmap's width tells apart the default avatar (48 px) and the downloaded one
        // (8 px) in these tests.
        return ((RoundedDrawable) fragment.photoView.getDrawable()).getSourceBitmap().getWidth();
    }

    private int statisRule(int verb) {
        // getRules holds one entry per verb: 0 when the rule is unset, TRUE (-1) for boolean rules
        // such as CENTER_VERTICAL, and the anchor id for rules such as BELOW.
        return ((RelativeLayout.LayoutParams) fragment.statisView.getLayoutParams()).getRules()[verb];
    }

    private static WebViewerParams params(Intent intent) {
        return (WebViewerParams) intent.getSerializableExtra("webViewerParams");
    }

    @Test
    public void guestHeaderShowsDefaultsAndLoadsNothing() {
        start(null);
        // Draining first makes sure that no load can still change the header after the asserts.
        drainTasks();
        assertEquals("未登录", text(fragment.nameView));
        assertEquals(48, avatarWidth());
        assertEquals(View.GONE, fragment.qrCodeView.getVisibility());
        assertEquals(View.GONE, fragment.scoreView.getVisibility());
        assertNull(fragment.userProfile);
        assertEquals(0, statisRule(RelativeLayout.CENTER_VERTICAL));
    }

    @Test
    public void userHeaderShowsAccountAndPutsStatisticsBesideName() {
        start("reader");
        // The name, profile, avatar and flower total come from separate loads that finish in any
        // order, so they are all awaited together; 12 is the summed flower count.
        await(() -> fragment.userProfile != null && avatarWidth() == 8 && statisRule(RelativeLayout.CENTER_VERTICAL) != 0
                && text(fragment.statisView).equals("鲜花 12"));
        assertEquals("张三", text(fragment.nameView));
        assertEquals(View.VISIBLE, fragment.qrCodeView.getVisibility());
    }

    @Test
    @Config(qualifiers = "w100dp")
    public void narrowScreenStacksStatisticsUnderName() {
        // On a screen 100 dp wide, the statistics view must be anchored BELOW the name view
        // instead of centred beside it.
        start("reader");
        await(() -> statisRule(RelativeLayout.BELOW) == R.id.tvName);
    }

    @Test
    public void failingFlowerLoadIsRepeatedThreeTimes() {
        start("visitor");
        // The visitor's flower load fails. A count of 4 is the first try plus three repeats, and
        // the drain that follows shows that no fifth attempt comes.
        await(() -> fragment.loadRetryCount == 4);
        drainTasks();
        assertEquals(4, fragment.loadRetryCount);
    }

    @Test
    public void menuRowsShowIconAndTitleAndFollowFlags() {
        start(null);
        // Rows and titles are matched pairwise by position; every row must also carry an icon.
        View[] rows = {fragment.borrowLayout, fragment.messageLayout, fragment.favoritesLayout, fragment.groupLayout,
                fragment.recentReadLayout, fragment.readerGuideLayout, fragment.faqLayout, fragment.otherAppsLayout,
                fragment.feedbackLayout, fragment.cloudDiskLayout, fragment.noteLayout, fragment.settingLayout};
        String[] titles = {"我的借阅", "消息", "我的收藏", "我的小组", "最近使用", "读者指南", "常见问题", "其他应用", "反馈与帮助", "云盘", "我的笔记", "设置"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(titles[i], text(rows[i].findViewById(R.id.tvTitle)));
            assertTrue(((ImageView) rows[i].findViewById(R.id.ivTag)).getDrawable() != null);
        }
        AppConfig.groupEnabled = false;
        AppConfig.noteEnabled = false;
        // The rows are checked right after post with no idling, so the fragment must react within
        // the post call.
        EventBus.getDefault().post(new ConfigUpdateEvent());
        assertEquals(View.GONE, fragment.groupLayout.getVisibility());
        assertEquals(View.GONE, fragment.noteLayout.getVisibility());
    }

    @Test
    public void headerTapSignsGuestInThenOpensProfile() {
        start(null);
        // Returns after the second tap has opened the profile screen for the newly signed-in user.
        guestSignsInThenOpens(fragment.topLayout, PersonProfileActivity.class);
        assertEquals("张三", text(fragment.nameView));
        tap(fragment.topLayout);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // A support fragment's startActivityForResult keeps its own request code in the low 16
        // bits and marks the fragment in the high bits, so only 0xEF01 is compared.
        assertEquals(0xEF01, started.requestCode & 0xFFFF);
        assertEquals(fragment.userProfile, started.intent.getSerializableExtra("qrcodeinfo"));
    }

    @Test
    public void qrTapLoadsProfileFirstThenShowsOneDialogWithUsersCode() throws Exception {
        start(null);
        // Tapped as the login lands, before the profile that the login loads can arrive.
        AccountManager.getInstance().registerAccountStateListener(this, new AccountStateAdapter() {
            @Override
            public void onLoginComplete() {
                // The profile is still absent at the moment of the tap, so the dialog must wait
                // for it to load.
                assertNull(fragment.userProfile);
                fragment.qrCodeView.performClick();
            }
        });
        AccountManager.getInstance().startLogin();
        // The tap must end with a showing dialog once the profile has arrived.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AccountManager.getInstance().unregisterAccountStateListener(this);
        tap(fragment.qrCodeView);
        // After a further tap, still only one dialog has ever been shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The dialog's content view is a bare ImageView, found as the first child of
        // android.R.id.content.
        ImageView image = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int size = bitmap.getWidth();
        int[] pixels = new int[size * size];
        bitmap.getPixels(pixels, 0, size, 0, 0, size, size);
        // Decoding the drawn pixels with ZXing checks that the image really encodes the user's
        // qrcode text.
        BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
        assertEquals("reader:1001", new QRCodeReader().decode(code).getText());
    }

    @Test
    public void borrowTapFollowsBoundAccountOrOpensWebLogin() {
        start(null);
        // A guest's tap only signs in; after the drain, no screen may have opened.
        tap(fragment.borrowLayout);
        await(() -> !AccountManager.getInstance().isGuest());
        drainTasks();
        assertNull(shadow.getNextStartedActivity());
        // Signed in as reader, the tap opens the borrow screen with request code 500, but only
        // after background work, hence the await.
        tap(fragment.borrowLayout);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult borrow = shadow.getNextStartedActivityForResult();
        assertEquals(BorrowingInformationLoading.class.getName(), borrow.intent.getComponent().getClassName());
        assertEquals(500, borrow.requestCode);
        signIn("student");
        // For student, nothing opens even after every task has finished.
        tap(fragment.borrowLayout);
        drainTasks();
        assertNull(shadow.getNextStartedActivityForResult());
        signIn("visitor");
        // For visitor, the tap opens the web login in the soft-keyboard viewer with request code
        // 0xFF04 and the login URL in its params.
        tap(fragment.borrowLayout);
        ShadowActivity.IntentForResult web = shadow.getNextStartedActivityForResult();
        assertEquals(WebAppViewerShowSoftKeyActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals(0xFF04, web.requestCode);
        assertEquals("http://auth.portal.example/v5/login?fid=lib7a&status=openid4&type=2", params(web.intent).getUrl());
        signIn("reader");
        tap(fragment.borrowLayout);
        // The fragment is removed while reader's borrow check is still running; draining then
        // delivers its result late, so any exception from that callback surfaces here.
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        drainTasks();
    }

    @Test
    public void messageTapSignsGuestInThenOpensConversations() {
        start(null);
        guestSignsInThenOpens(fragment.messageLayout, ConversationParentActivity.class);
    }

    @Test
    public void favoritesTapOpensResourcesWithBackButton() {
        start(null);
        tap(fragment.favoritesLayout);
        // Favourites open even for a guest, with isShowBackBtn set in the args bundle.
        assertTrue(opened(ResourceActivity.class).getBundleExtra("args").getBoolean("isShowBackBtn"));
    }

    @Test
    public void signedInRowsSignGuestInThenOpenTheirScreens() {
        start(null);
        // Each call logs out first, so every row is tried starting from a guest.
        guestSignsInThenOpens(fragment.groupLayout, HomeGroupContainerActivity.class);
        guestSignsInThenOpens(fragment.recentReadLayout, RecentReadActivity.class);
        Intent settings = guestSignsInThenOpens(fragment.settingLayout, AppSettingActivity.class);
        // The invite code from the profile loaded for this user must reach the settings screen in
        // its args.
        assertEquals("INV1001", settings.getBundleExtra("args").getString("myInviteCode"));
        guestSignsInThenOpens(fragment.scheduleLayout, ScheduleActivity.class);
        guestSignsInThenOpens(fragment.purseLayout, BookshelfActivity.class);
        guestSignsInThenOpens(fragment.createSubjectLayout, ResSubjectActivity.class);
    }

    @Test
    public void cloudDiskTapOpensCloudDiskThroughRouter() {
        start(null);
        // The tap goes through ICloudDiskService, which CloudDiskService implements, so the intent
        // targets CloudDiskActivity with the params under "cloudParams".
        CloudParams params = (CloudParams) guestSignsInThenOpens(fragment.cloudDiskLayout, CloudDiskActivity.class).getSerializableExtra("cloudParams");
        assertEquals(1, params.getFolderEnable());
        assertEquals(0, params.getTitleClickAble());
        assertEquals(0, params.getCloudType());
    }

    @Test
    public void noteTapShowsNoteListInContainer() {
        start(null);
        Intent intent = guestSignsInThenOpens(fragment.noteLayout, FragmentContainerActivity.class);
        // Building the container from the captured intent checks that the fragment-name and args
        // extras round-trip to a NoteListFragment.
        FragmentContainerActivity container = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        assertTrue(container.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof NoteListFragment);
    }

    @Test
    public void guideRowsOpenWebViewerWithTheirTitleAndUrl() {
        start(null);
        View[] rows = {fragment.readerGuideLayout, fragment.faqLayout, fragment.otherAppsLayout, fragment.feedbackLayout, fragment.readerCardLayout};
        String[] titles = {"读者指南", "常见问题", "其他应用", "反馈与帮助", "电子读者证"};
        for (int i = 0; i < rows.length; i++) {
            // These rows need no sign-in: each tap opens the web viewer with that row's title.
            tap(rows[i]);
            Intent intent = opened(WebAppViewerActivity.class);
            assertEquals(titles[i], params(intent).getTitle());
            assertTrue(params(intent).getUrl().startsWith("http"));
        }
    }

    @Test
    public void scoreReadsPointsAfterUserChangeAndOpensPointsPage() {
        start(null);
        AccountManager.getInstance().startLogin();
        // Signing in starts a points load, and the score text must come to carry the backend's 88.
        await(() -> text(fragment.scoreView).equals("积分：88"));
        tap(fragment.scoreView);
        // The points page opens on the URL that getIntegralUrl builds for the current user.
        assertEquals(fragment.viewModel.getIntegralUrl(), params(shadow.getNextStartedActivity()).getUrl());
        signIn("visitor");
        drainTasks();
        assertEquals("积分：88", text(fragment.scoreView));
    }

    @Test
    public void unreadCountSetsBadgeAndResumeFollowsCounter() {
        start(null);
        EventBus.getDefault().post(new UnreadMessageEvent(5));
        await(() -> text(fragment.messageBadge).equals("5") && fragment.messageBadge.getVisibility() == View.VISIBLE);
        EventBus.getDefault().post(new UnreadMessageEvent(150));
        // Counts above 99 are capped in the badge as "99+".
        await(() -> text(fragment.messageBadge).equals("99+"));
        EventBus.getDefault().post(new UnreadMessageEvent(0));
        await(() -> fragment.messageBadge.getVisibility() == View.GONE);
        // setUnreadCount stores 7 and then posts it, unlike the bare events above, which leave the
        // stored count untouched.
        new MessageCounter(controller.get()).setUnreadCount(7);
        await(() -> text(fragment.messageBadge).equals("7"));
        // A bare 0 event hides the badge, but the counter still holds 7.
        EventBus.getDefault().post(new UnreadMessageEvent(0));
        await(() -> fragment.messageBadge.getVisibility() == View.GONE);
        // Resuming brings the badge back from the stored count of 7.
        controller.pause().resume();
        assertEquals(View.VISIBLE, fragment.messageBadge.getVisibility());
    }

    @Test
    public void scrollTopEventOfTypeTwoScrollsToTop() {
        start(null);
        // Detaching and reattaching rebuilds the fragment's view, so this checks that the events
        // still reach the new scroll view.
        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.scrollView.scrollTo(0, 200);
        // Type 1 leaves the scroll position alone; only type 2 resets it to 0.
        EventBus.getDefault().post(new ScrollTopEvent(1));
        assertEquals(200, fragment.scrollView.getScrollY());
        EventBus.getDefault().post(new ScrollTopEvent(2));
        assertEquals(0, fragment.scrollView.getScrollY());
    }

    @Test
    public void accountChangesRedrawHeader() {
        start(null);
        AccountManager.getInstance().startLogin();
        await(() -> text(fragment.nameView).equals("张三") && fragment.userProfile != null
                && statisRule(RelativeLayout.CENTER_VERTICAL) != 0 && text(fragment.scoreView).equals("积分：88"));
        AccountManager.loginName = "student";
        AppConfig.qrCodeEnabled = false;
        // refreshAccount reloads under the new login name, and the header must also pick up the
        // qrCodeEnabled flag turned off just before.
        AccountManager.getInstance().refreshAccount();
        await(() -> text(fragment.nameView).equals("王五") && fragment.qrCodeView.getVisibility() == View.GONE);
        // Logout must reset the header synchronously, so it is checked without waiting.
        AccountManager.getInstance().logout();
        assertEquals("未登录", text(fragment.nameView));
        assertEquals(View.GONE, fragment.statisView.getVisibility());
        assertEquals(View.GONE, fragment.qrCodeView.getVisibility());
    }

    @Test
    public void secondTapWithin500msIsIgnored() {
        start(null);
        // Clicked without the one-second idle, so the debounce applies. The click 499 ms later is
        // ignored, since 499 < 500; the one 1 ms after that, 500 ms after the first, is accepted.
        fragment.favoritesLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        fragment.favoritesLayout.performClick();
        opened(ResourceActivity.class);
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        fragment.favoritesLayout.performClick();
        opened(ResourceActivity.class);
    }

    @Test
    public void webViewerShowsTitleAndLoadsUrl() {
        start(null);
        tap(fragment.readerGuideLayout);
        // Builds the viewer from the captured intent to check its title and the URL it actually
        // loads.
        WebAppViewerActivity viewer = Robolectric.buildActivity(WebAppViewerActivity.class, shadow.getNextStartedActivity()).setup().get();
        assertEquals("读者指南", viewer.getTitle().toString());
        WebView webView = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://courses.partner.example/mobile/mooc/tocourse/217420199?appId=1000", shadowOf(webView).getLastLoadedUrl());
    }
}
