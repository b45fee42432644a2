package com.evrotec.schooltrainorder.fragment;

import android.webkit.WebView;

import com.evrotec.drivingorder.beans.NoticeInfo;
import com.evrotec.schooltrainingorder.R;
import com.evrotec.schooltrainorder.AppTestBase;
import com.evrotec.schooltrainorder.activity.NewMainActivity_;
import com.evrotec.schooltrainorder.activity.NoticeActivity_;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTestBase {

    @Test
    public void noticesLoadPageByPageAndOpenInTheWebView() throws Exception {
        login();
        NewMainActivity_ main = start(NewMainActivity_.class);
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list_view_home_detail);
        waitFor(() -> listRows(list).size() == 10);
        assertTrue(visibleText(list).contains("重庆市驾培预约平台正式上线"));
        pullUpList(list);
        waitFor(() -> listRows(list).size() == 13);
        pullUpList(list);
        waitForToast("数据已检索完毕");
        assertEquals(13, listRows(list).size());

        NoticeInfo notice = (NoticeInfo) listRows(list).get(12);
        tapRow(list, 12);
        NoticeActivity_ page = (NoticeActivity_) follow();
        WebView web = (WebView) page.findViewById(R.id.notice_web);
        waitFor(() -> notice.getUrl().equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(notice.getUrl().endsWith(".html"));
    }
}
