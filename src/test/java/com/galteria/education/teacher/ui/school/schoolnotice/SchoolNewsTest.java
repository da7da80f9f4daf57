/*
 * Opens the school news list against the server from setUp and checks its order, its ten-row pages
 * and the creator name on each row. It then follows a tap into a notice's detail screen to check
 * the title, the picture count, the voice length label, the video row and the stored read count.
 * It also checks the activity or animation that each of the voice, video and picture controls
 * starts. setUp calls phoneMedia after login and before any screen opens.
 */
package com.galteria.education.teacher.ui.school.schoolnotice;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galteria.education.teacher.R;
import com.galteria.education.teacher.StandInSupport;
import com.galteria.education.teacher.bean.SchoolNews;
import com.galteria.education.teacher.ui.classes.space.DetailPicActivity;
import com.galteria.education.teacher.ui.school.SchoolTestSupport;
import com.galteria.education.teacher.utils.play.PlayVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static com.galteria.education.teacher.ui.school.SchoolTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School news: the list, ten a page, and a notice's detail with its pictures, voice and video. */
@RunWith(RobolectricTestRunner.class)
public class SchoolNewsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSupport.startServer();
        SchoolTestSupport.login("13800000002");
        SchoolTestSupport.phoneMedia();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and resumes the list activity, then polls until the adapter exists and holds exactly
     * rows items, so callers pass the size they expect for the first page.
     */
    private SchoolNewsActivity openNews(int rows) throws Exception {
        final SchoolNewsActivity news = Robolectric.buildActivity(SchoolNewsActivity.class).setup().get();
        StandInSupport.await(() -> news.mAdapter != null && news.mAdapter.getCount() == rows);
        return news;
    }

    @Test
    public void theNewsComeNewestFirstTenAPage() throws Exception {
        // Adds ids 10 to 19. Id 19 gets typeId 2 and the rest get 1. The first row shown is 18, so
        // the typeId 2 row never reaches this list and the newest shown row comes first.
        for (int id = 10; id < 20; id++) {
            JSONObject row = new JSONObject();
            row.put("noticeId", id);
            row.put("typeId", id == 19 ? 2 : 1);
            row.put("userId", 1);
            row.put("schoolId", 1);
            row.put("newsTitle", "新闻" + id);
            row.put("releaseTime", "2016-11-" + id + " 08:00:00");
            server.store.table("notices").add(row);
        }
        final SchoolNewsActivity news = openNews(10);
        assertEquals("新闻18", ((SchoolNews) news.mAdapter.getItem(0)).newsTitle);
        assertEquals("王园长", ((SchoolNews) news.mAdapter.getItem(0)).creatorName);

        // The next page adds a single row, making 11. That row is a notice the store already held,
        // and it sorts after the ten added here.
        StandInSupport.offline(news::onLoadMore);
        news.onLoadMore();
        StandInSupport.await(() -> news.mAdapter.getCount() == 11);
        assertEquals("关于国庆放假的通知", ((SchoolNews) news.mAdapter.getItem(10)).newsTitle);
        assertEquals(news.listView.getAdapter().getCount(), news.listView.getCount());
    }

    @Test
    public void aNoticeOpensWithItsPicturesVoiceAndVideo() throws Exception {
        // Without seeded rows, the store's own notices give two rows.
        SchoolNewsActivity news = openNews(2);
        // Row 0 of the list is its pull-to-refresh header.
        news.listView.performItemClick(news.listView.getChildAt(1), 1, 1);
        Intent started = shadowOf(news).getNextStartedActivity();
        // List position 1 maps to adapter item 0, the newest notice, whose id is "2".
        assertEquals("2", ((SchoolNews) started.getSerializableExtra("newsDetail")).noticeId);

        final SchoolNewsDetailsActivity detail = Robolectric.buildActivity(SchoolNewsDetailsActivity.class, started).setup().get();
        // The detail fills its views after an asynchronous load, so the test polls for a non-empty
        // title before asserting anything.
        StandInSupport.await(() -> detail.title.getText().length() > 0);
        assertEquals("秋季运动会回顾", detail.title.getText().toString());
        assertEquals(2, detail.imageRv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, detail.voicell.getVisibility());
        assertEquals(" 播放录音(3s)", detail.voice_size.getText().toString());
        assertEquals(View.VISIBLE, detail.videoll.getVisibility());
        // After the detail has opened, the stored readCount of notice 2 is 19.
        assertEquals(19, server.store.find("notices", "noticeId", 2).getIntValue("readCount"));

        click(detail.audio);
        // A tap on the voice control starts the AnimationDrawable set on it.
        assertTrue(((AnimationDrawable) detail.audio.getDrawable()).isRunning());
        click(detail.findViewById(R.id.tv_school_news_details_videos));
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("videoUrl").endsWith("sports.mp4"));

        // Draining the main looper and then forcing a measure and a layout at 480 by 800 makes the
        // RecyclerView create its item views. Without this, getChildAt(1) would return null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        detail.imageRv.measure(480, 800);
        detail.imageRv.layout(0, 0, 480, 800);
        click(detail.imageRv.getChildAt(1).findViewById(R.id.iv_item_news_image));
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailPicActivity.class.getName(), picture.getComponent().getClassName());
        // The picture viewer receives the tapped position as index and the full list of URLs, so
        // position 1 opens the second picture.
        assertEquals(1, picture.getIntExtra("index", -1));
        assertTrue(picture.getStringArrayListExtra("picUrl").get(1).endsWith("sports-2.jpg"));
    }
}
