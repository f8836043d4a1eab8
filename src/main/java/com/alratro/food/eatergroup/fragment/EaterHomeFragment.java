/*
 * Drives the eater-group home feed screen. It opens a database tied to the logged-in user and
 * fills a pull-to-refresh list in two steps: first from stored dynamics and from not-yet-uploaded
 * ones kept in ConstantData.upload_db, then from pages fetched on background AsyncTasks. The
 * shared list dynamics is the adapter's data, and lists_insert holds the pending local dynamics,
 * which are placed in front on the first load and on each pull-down refresh that returns data.
 * Other screens steer the feed through tagged EventBus events that open the comment bar, remove,
 * replace, insert or flag dynamics, or force a reload. A second path lets the user shoot or pick a
 * cover photo, crop it into mPhotoFile, upload it and then fetch the new cover address.
 */
package com.alratro.food.eatergroup.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alratro.food.eatergroup.EaterGroupActivity;
import com.alratro.food.eatergroup.EaterShowUserInfoActivity;
import com.alratro.food.eatergroup.adapter.EaterHomeAdapter;
import com.alratro.food.eatergroup.model.Dynamic;
import com.alratro.food.eatergroup.model.GetRecomandResult;
import com.alratro.food.eatergroup.model.GetSkqListResult;
import com.alratro.food.eatergroup.model.Priase;
import com.alratro.food.eatergroup.model.Recomand;
import com.alratro.food.eatergroup.model.Rzsp;
import com.alratro.food.eatergroup.model.Rztp;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.DisplayListener;
import com.alratro.food.model.MyApplication;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.service.UserService;
import com.alratro.food.utils.DateUtil;
import com.alratro.food.utils.FileUtils;
import com.alratro.food.utils.Hhj_DbUtils;
import com.alratro.food.utils.HttpClientUtils;
import com.alratro.food.view.ActionSheet;
import com.alratro.food.view.CircleImageView;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Listens for both pull directions of the list and for the cover-photo ActionSheet buttons; the
 * EventBus registration in onCreateView is paired with the unregister in onDestroy.
 */
@SuppressLint("NewApi")
public class EaterHomeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        ActionSheet.ActionSheetListener {
    private View view;
    private View rl_right;
    private ImageButton imgbtn_left;
    private DbUtils db;
    private View top;
    private View rl_top;
    private EditText et_recomand;
    private ImageView top_icon;
    private View view_bg;
    private CircleImageView iv_icon_title;
    private InputMethodManager imm;
    private TextView tv_send, tv_username;
    /**
     * Form fields and file part for the cover upload, rebuilt on every UploadBackgroundIMG run.
     */
    private Map<String, String> map_bg_str;
    private Map<String, File> map_bg_file = null;
    
    private PullToRefreshListView lv_eaterhome;
    private ListView lv;
    private DisplayImageOptions options;
    private EaterHomeAdapter adapter;
    /**
     * Backing list handed to EaterHomeAdapter; every change to it is followed by
     * adapter.notifyDataSetChanged() so the screen shows it.
     */
    private List<Dynamic> dynamics;
    /**
     * Set by the "recomand" event: index 0 is the dynamic id later sent as rzId, index 1 is the id
     * of the comment being answered (empty for a plain comment), and index 2 is the name shown in
     * the reply hint.
     */
    private String[] recomand_content;
    /**
     * Host activity, used to hide and show its radio group around the comment bar.
     */
    private EaterGroupActivity activity;
    // 客户自己在没上传成功的动态，放在Cache的数据库中
    private List<Dynamic> lists_insert = new ArrayList<Dynamic>();
    /**
     * Request codes that let onActivityResult tell camera, gallery and crop results apart; they
     * only need to differ from each other.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    private static final int PHOTO_WITH_DATA = 3024;
    private static final int PHOTO_ZOOM = 3025;
    /**
     * Single target file shared by camera capture, crop output and upload; it is replaced on every
     * ActionSheet choice.
     */
    private File mPhotoFile = null;
    private CustomProgressDialog dialog;
    int mlocation = 0;
    int location = 0;
    int srcY = 0;// 回复的时候要的
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_eater_home, null);
        // The database is opened with the logged-in user's id before init(), because init() reads
        // stored dynamics from it; it is also published through ConstantData.db for other code.
        db = Hhj_DbUtils.createDbAndTable(getActivity(), "_db", ConstantData.loginUser.getId());
        ConstantData.db = this.db;
        // Views are wired here, but activity and imm are assigned only afterwards, so init() must
        // not use them directly; only the click and event callbacks do, and those run later.
        initTitle();
        init();
        activity = (EaterGroupActivity) getActivity();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registered last, so a tagged event posted before this point reaches the fragment only if
        // it is sticky.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops delivery to the destroyed fragment, whose views the subscribers would otherwise
        // still touch.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 回复评论的接收总线
     * @param recomand
      */
    @Subscriber(tag = "recomand")
    private void showRecomand(String[] recomand) {
        // Keeps the array for tv_send, which builds the RecomandAyskTask arguments from it, then
        // shows and focuses the input bar before forcing the soft keyboard open.
        recomand_content = recomand;
        srcY = lv.getScrollY();
        rl_top.setVisibility(View.VISIBLE);
        et_recomand.setFocusable(true);
        et_recomand.requestFocus();
        // A non-empty index 1 means the reply answers an existing comment, so the hint names its
        // author from index 2; otherwise it is a plain comment on the dynamic.
        if (!TextUtils.isEmpty(recomand[1])) {
            et_recomand.setHint("回复" + recomand[2] + "说:");
        } else {
            et_recomand.setHint("评论");
        }
        imm.showSoftInput(et_recomand, InputMethodManager.SHOW_FORCED);
        // The bottom radio group stays hidden while the input bar is up; hideTopView() shows it
        // again.
        activity.hideradiogroup_eater();
    }

    private void init() {
        // The field options is kept for the failure path of UploadBackgroundIMG, which reloads the
        // saved cover into top_icon with it.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.beijingqiang) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.beijingqiang) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.beijingqiang) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();// 构建完成
        top = view.findViewById(R.id.top);
        top_icon = (ImageView) view.findViewById(R.id.top_icon);
        // Tapping the cover opens the camera/gallery ActionSheet.
        top_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_username.setText(ConstantData.loginUser.getHync());
        iv_icon_title = (CircleImageView) view.findViewById(R.id.iv_icon_title);
        iv_icon_title.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Builds a SimpleUser from the logged-in user's fields and opens that profile with
                // personInfoIsClickable set to true.
                if (ConstantData.loginUser != null) {
                    SimpleUser user = new SimpleUser(ConstantData.loginUser.getId(),
                            ConstantData.loginUser.getHync(), ConstantData.loginUser.getSex(),
                            ConstantData.loginUser.getHttpHytxPath(), ConstantData.loginUser.getMinzu(),
                            ConstantData.loginUser.getAge(), ConstantData.loginUser.getHometown(),
                            ConstantData.loginUser.getSignature(), ConstantData.loginUser.getPersonalDescription());
                    Intent intent_show_info = new Intent(getActivity(), EaterShowUserInfoActivity.class);
                    intent_show_info.putExtra("personInfoIsClickable", true);
                    intent_show_info.putExtra("simpleUser", user);
                    startActivity(intent_show_info);
                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        MyApplication.imageLoader.displayImage(ConstantData.loginUser.getHttpHytxPath(), iv_icon_title,
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.touxiang_moren) // 设置图片下载期间显示的图片
                        .showImageForEmptyUri(R.drawable.touxiang_moren) // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.touxiang_moren) // 设置图片加载或解码过程中发生错误显示的图片
                        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                        .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                        .build());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.beijingqiang) // 设置图片下载期间显示的图片
        .showImageForEmptyUri(R.drawable.beijingqiang) // 设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.beijingqiang) // 设置图片加载或解码过程中发生错误显示的图片
        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
        .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
        .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
        .build();// 构建完成
        // Loads the saved cover address into top_icon; the DisplayListener receives the top layout
        // and the activity together with the load.
        MyApplication.imageLoader.displayImage(ConstantData.loginUser.getHttpAppChqBgPath(), top_icon, options,
                new DisplayListener((RelativeLayout) top, 13, getActivity()));
        rl_top = view.findViewById(R.id.rl_top);
        et_recomand = (EditText) view.findViewById(R.id.et_recomand);
        tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text is rejected before any request. Otherwise the keyboard is closed and
                // the comment is sent in the order RecomandAyskTask expects: dynamic id, text,
                // answered comment id.
                String content = et_recomand.getEditableText().toString();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    imm.hideSoftInputFromWindow(et_recomand.getWindowToken(), 0);
                    new RecomandAyskTask().execute(new String[] {
                            recomand_content[0], content, recomand_content[1]
                    });
                }
            }
        });
        view_bg = view.findViewById(R.id.view_bg);
        // Tapping the dimmed background cancels the comment: the text is cleared and the input bar
        // is closed.
        view_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideTopView();
            }
        });

        lv_eaterhome = (PullToRefreshListView) view.findViewById(R.id.lv_eaterhome);
        lv = lv_eaterhome.getRefreshableView();
        lv_eaterhome.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // BOTH enables pull-down, which reloads the newest page, and pull-up, which loads older
        // entries.
        lv_eaterhome.setMode(PullToRefreshBase.Mode.BOTH);
        lv_eaterhome.getLoadingLayoutProxy().setLoadingDrawable(
                getResources().getDrawable(R.anim.progresssmall_round));
        lv_eaterhome.setOnRefreshListener(this);
        dynamics = new ArrayList<Dynamic>();
        // 首先查询数据库
        try {
            // Stored dynamics are shown before the network answers. They are sorted newest first,
            // and each then gets its Recomand, Rztp, Rzsp and Priase rows from their own tables.
            List<Dynamic> select_Dynamic = db.findAll(Dynamic.class);
            if (select_Dynamic != null) {
                // 进行排序
                Collections.sort(select_Dynamic, new Comparator<Dynamic>() {

                    @Override
                    public int compare(Dynamic lhs, Dynamic rhs) {
                        // Orders by fbSj converted through DateUtil.stringToLong, larger first:
                        // times 200 and 100 give -1, so the 200 entry comes first and the newest
                        // is on top. Equal times return 0 and keep their order, because
                        // Collections.sort is stable.
                        long time1 = DateUtil.stringToLong(lhs.getFbSj());
                        long time2 = DateUtil.stringToLong(rhs.getFbSj());
                        if (time1 > time2) {
                            return -1;
                        } else if (time1 < time2) {
                            return 1;
                        }
                        return 0;
                    }
                });
                System.out.println(select_Dynamic.size()+ "这是保存动态的总条数");
                for (Dynamic item : select_Dynamic) {
                    // Recomand rows are linked by dynamicId, while Rztp, Rzsp and Priase rows are
                    // linked by rzId; both are matched against the dynamic's id.
                    List<Recomand> recomands = db.findAll(Selector.from(Recomand.class).where("dynamicId", "=", item.getId()));
                    item.setRzpl(recomands);
                    List<Rztp> rztps = db.findAll(Selector.from(Rztp.class).where("rzId", "=", item.getId()));
                    item.setRztp(rztps);
                    List<Rzsp> rzsps = db.findAll(Selector.from(Rzsp.class).where("rzId", "=", item.getId()));
                    item.setRzsp(rzsps);
                    List<Priase> Priases = db.findAll(Selector.from(Priase.class)
                            .where("rzId", "=", item.getId()));
                    item.setRzdz(Priases);
                }
                dynamics.addAll(select_Dynamic);
            }
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        // 把自己在缓存的数据库的动态加载进来
        try {
            // upload_db holds dynamics the user created that are not yet uploaded; if it is null,
            // this whole step is skipped.
            if (ConstantData.upload_db != null) {
                List<Dynamic> lists = ConstantData.upload_db.findAll(Dynamic.class);
                if (lists != null) {
                    lists_insert.addAll(lists);
                    // 进行排序
                    Collections.sort(lists_insert, new Comparator<Dynamic>() {

                        @Override
                        public int compare(Dynamic lhs, Dynamic rhs) {
                            long time1 = DateUtil.stringToLong(lhs.getFbSj());
                            long time2 = DateUtil.stringToLong(rhs.getFbSj());
                            if (time1 > time2) {
                                return -1;
                            } else if (time1 < time2) {
                                return 1;
                            }
                            return 0;
                        }
                    });
                    if (lists_insert != null) {
                        System.out.println(lists_insert.size()+ "这是保存动态的总条数");
                        // Each child query has its own try, so one failing table still leaves the
                        // other tables and the remaining dynamics filled.
                        for (int i = 0; i < lists_insert.size(); i++) {
                            try {
                                List<Recomand> recomands = ConstantData.upload_db.findAll(Selector.from(
                                        Recomand.class).where("dynamicId", "=", lists_insert.get(i).getId()));
                                lists_insert.get(i).setRzpl(recomands);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                List<Rztp> rztps = ConstantData.upload_db.findAll(Selector.from(Rztp.class)
                                        .where("rzId", "=", lists_insert.get(i).getId()));
                                if (rztps != null) {
                                    System.out.println(rztps.size()+ "图片张数");
                                    for (int j= 0;j<rztps.size();j++) {
                                        System.out.println(rztps.get(j).getXtpDz()+ "这是图片地址");
                                    }
                                }
                                lists_insert.get(i).setRztp(rztps);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                List<Rzsp> rzsps = ConstantData.upload_db.findAll(Selector.from(Rzsp.class)
                                        .where("rzId", "=", lists_insert.get(i).getId()));
                                lists_insert.get(i).setRzsp(rzsps);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                List<Priase> Priases = ConstantData.upload_db.findAll(Selector.from(Priase.class)
                                        .where("rzId", "=", lists_insert.get(i).getId()));
                                lists_insert.get(i).setRzdz(Priases);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        // Pending local dynamics go in front of the stored ones, so the user's own unsent posts
        // appear on top.
        dynamics.addAll(0, lists_insert);
        adapter = new EaterHomeAdapter(getActivity(), dynamics, getFragmentManager());
        lv.setAdapter(adapter);
        // The dialog shown here is closed by getSkqListAyskTask when the first refresh answers,
        // whether it succeeds or fails.
        showLoadDialog();
        onPullDownToRefresh(lv_eaterhome);
    }

    /**
     * Closes the comment bar in reverse order to showRecomand: it clears the text and focus, hides
     * the bar, restores the radio group and closes the keyboard.
     */
    private void hideTopView() {
        et_recomand.setText("");
        et_recomand.clearFocus();
        rl_top.setVisibility(View.GONE);
        activity.showradiogroup_eater();
        imm.hideSoftInputFromWindow(et_recomand.getWindowToken(), 0);
    }

    /**
     * Each switch back to this fragment through show/hide reloads the newest page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onPullDownToRefresh(lv_eaterhome);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 初始化TITLE
     */
    private void initTitle() {
        // The left title button finishes the hosting activity; the right message area is hidden
        // and its click does nothing.
        imgbtn_left = (ImageButton) view.findViewById(R.id.imgbtn_include_topcontainer_left);
        imgbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	getActivity().finish();
            }
        });

        rl_right = view.findViewById(R.id.layout_frag_home_title_right_msg);
        rl_right.setVisibility(View.GONE);
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Pull-down asks for the first page with an empty time and "true", which makes the task clear
     * the list and replace it.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        new getSkqListAyskTask().execute(new String[] {
                "", "true"
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up asks for entries older than the last one shown by passing its fbSj. With an
        // empty list there is no anchor, so the spinner is stopped at once and a no-more message
        // appears.
        if (dynamics != null && dynamics.size() > 0) {
            String time = dynamics.get(dynamics.size() - 1).getFbSj();
            new getSkqListAyskTask().execute(new String[] {
                    time, "false"
            });
        } else {
            lv_eaterhome.onRefreshComplete();
            Toast.makeText(getActivity(), "没有更多动态", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the dialog once and shows it only when it is not already visible, so overlapping
     * requests share one dialog.
     */
    private void showLoadDialog() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(getActivity());
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Removes the first dynamic whose id equals the event value, and refreshes the adapter even
     * when nothing matched. Every dynamic in the list needs a non-null id, since getId().equals is
     * called on each one.
     */
    @Subscriber(tag = "flush")
    private void flush(String id) {
        int position = -1;
        if (dynamics != null) {
            for (int i = 0; i < dynamics.size(); i++) {
                if (dynamics.get(i).getId().equals(id)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                dynamics.remove(position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps in the event's dynamic at the position of the first entry with the same id; the tag
     * string must match the posting side exactly, spelling included.
     */
    @Subscriber(tag = "repalce")
    private void repalceDynamic(Dynamic dynamic) {
        if (dynamics != null) {
            for (int i = 0; i < dynamics.size(); i++) {
                if (dynamics.get(i).getId().equals(dynamic.getId())) {
                    dynamics.set(i, dynamic);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Takes a newly created dynamic and clears its sticky copy so it is not delivered again on a
     * later registration. It then records the dynamic as pending in lists_insert and puts it at
     * the top of the adapter's list.
     */
    @Subscriber(tag = "insert")
    private void insertToAdapter(Dynamic dynamic) {
        System.out.println("接收到了消息。。。。。。。。。。。。。");
        EventBus.getDefault().removeStickyEvent(Dynamic.class, "insert");
        lists_insert.add(0, dynamic);
        List<Dynamic> lists = adapter.getLists();
        lists.add(0, dynamic);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Sets the loading flag on the received object and redraws; the screen changes only if that
     * object is one of the shown entries.
     */
    @Subscriber(tag = "notifydynamic")
    private void notifyDynamic(Dynamic dynamic) {
        System.out.println("接收到了消息。。。。。。。。。。。。。");
        dynamic.setLoading(true);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Any "updateDynamic" event triggers a full pull-down reload; its value is ignored.
     */
    @Subscriber(tag = "updateDynamic")
    private void updateDynamic(String value) {
        System.out.println("接收到了消息更新。。。。。。。。。。。。。");
        onPullDownToRefresh(lv_eaterhome);
    }

    // 删除创建缓存的吃货圈动态
    @Subscriber(tag = "delete")
    private void deleteToAdapter(Dynamic dynamic) {
        // Drops the sticky event, removes the entry from the pending list and deletes its local
        // media files. When the following reload returns entries, it rebuilds dynamics from that
        // page plus the reduced lists_insert.
        EventBus.getDefault().removeStickyEvent(Dynamic.class, "delete");
        lists_insert.remove(dynamic);
        adapter.notifyDataSetChanged();
        deleteCache(dynamic);
        onPullDownToRefresh(lv_eaterhome);
    }

    // 上传失败，取消上传状态
    @Subscriber(tag = "upload_err")
    private void upload_err(Dynamic dynamic) {
        // Clears the sticky event and the loading flag, so the entry no longer shows as uploading.
        EventBus.getDefault().removeStickyEvent(Dynamic.class, "upload_err");
        dynamic.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    // 删除缓存
    private void deleteCache(Dynamic dynamic) {
        // The media lists are captured as finals for the worker threads; each list is deleted on
        // its own thread, off the UI thread.
        final List<Rztp> rztps = dynamic.getRztp();
        final List<Rzsp> rzsps = dynamic.getRzsp();

        if (rztps != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < rztps.size(); i++) {
                        try {
                            FileUtils.deleteFile(new File(rztps.get(i).getXtpDz().replace("file://", "")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        if (rzsps != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < rzsps.size(); i++) {
                        try {
                            // Both the getSpDz file and the getSltDz file of an entry are removed;
                            // if the first delete throws, the second one for that entry is
                            // skipped.
                            FileUtils.deleteFile(new File(rzsps.get(i).getSpDz().replace("file://", "")));
                            FileUtils.deleteFile(new File(rzsps.get(i).getSltDz().replace("file://", "")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    public void showActionSheet() {
        // Applies the ActionSheet style to the activity theme before the sheet is built, then
        // offers the camera at index 0 and the gallery at index 1.
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(getActivity(), getFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("照相机拍照", "从相册中选取")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {}

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Before either choice, a fresh empty file named from the current time is created under
        // hhj/Cache on external storage, because camera and crop write their output into
        // mPhotoFile. A failed creation is only printed.
        mPhotoFile = new File(Environment.getExternalStorageDirectory(), "hhj/Cache/" + getPhotoFileName()); // 用当前时间给取得的图片命名
        if (!mPhotoFile.exists()) {
            try {
                mPhotoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (index == 0) {
            takePhotoFromCamera();
        } else if (index == 1) {
            takePhotoFromLocal();
        }
    }
    /**
     * 拍摄图片
     */
    private void takePhotoFromCamera() {
        try {
            // With EXTRA_OUTPUT the camera writes the full image into mPhotoFile, so
            // onActivityResult uses that file rather than the returned Intent; any failure to
            // start the camera is ignored.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动相机程序
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the gallery picker; the chosen image's URI comes back in onActivityResult as
     * data.getData().
     */
    private void takePhotoFromLocal() {
        // 从相册取图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_WITH_DATA);
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern yyyyMMdd_HHmmss plus .jpg gives names that sort by time; two choices within
        // the same second get the same name and reuse that file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 调系统裁剪功能
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the crop activity for a 1080:396 frame and an output of screen width by
        // width*396/1080; a width of 720 gives 720*396/1080 = 264 after integer division. With
        // return-data false, the JPEG is written into mPhotoFile instead of being returned as a
        // bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1080);
        intent.putExtra("aspectY", 396);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", MyApplication.width);
        intent.putExtra("outputY", MyApplication.width * 396 / 1080);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // 图片输出地址(最好自己指定)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_ZOOM);
    }

    /**
     * Same crop request as startPhotoZoom, used for the picked gallery URI; the output again goes
     * into mPhotoFile.
     */
    public void startPhotoZoomPh(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :裁剪框的宽高比
        intent.putExtra("aspectX", 1080);
        intent.putExtra("aspectY", 396);
        // outputX outputY : 裁剪后图片的宽高值
        intent.putExtra("outputX", MyApplication.width);
        intent.putExtra("outputY", MyApplication.width * 396 / 1080);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // 图片输出地址(最好自己指定)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_ZOOM);
    }

    /**
     * 拍照、相册选图和裁剪的结果在这里返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results crop the captured file itself, and gallery results crop the picked URI. A
        // finished crop both starts the upload and shows the cropped file at once. Results other
        // than RESULT_OK do nothing.
        if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {
            startPhotoZoom(Uri.fromFile(mPhotoFile));
        }
        if (requestCode == PHOTO_WITH_DATA && resultCode == Activity.RESULT_OK && null != data) {
            startPhotoZoomPh(data.getData());
        }
        if (requestCode == PHOTO_ZOOM && resultCode == Activity.RESULT_OK) {
            // The upload starts before the local decode; both read mPhotoFile, which stays
            // unchanged until the next ActionSheet choice.
            new UploadBackgroundIMG().execute(new String[] {
                ""
            });
            if (mPhotoFile != null) {
                Bitmap photo = BitmapFactory.decodeFile(mPhotoFile.getPath());
                top_icon.setImageBitmap(photo);
            }
        }
    }
    
    
    /**
     * Uploads mPhotoFile as the cover and reports true only when HttpClientUtils.postForm does;
     * any exception yields false.
     */
    class UploadBackgroundIMG extends AsyncTask<String, Integer, Boolean> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Once the screen is left, only the saved cover address is updated.
            if (result) {
                // On success the new cover address is fetched, so ConstantData.loginUser holds it
                // for later displays.
                new GetBackgroundIMG().execute(new String[]{ConstantData.loginUser.getId(), "吃货圈"});
                if (getActivity() != null)
                Toast.makeText(getActivity(), "修改背景图成功...", Toast.LENGTH_SHORT).show();
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "修改背景图失败...请检查网络", Toast.LENGTH_SHORT).show();
                // On failure the preview taken from the cropped file is replaced by the previously
                // saved cover.
                MyApplication.imageLoader.displayImage(ConstantData.loginUser.getHttpAppChqBgPath(), top_icon, options,
                        new DisplayListener((RelativeLayout) top, 13, getActivity()));
            }

        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean success = false;
            map_bg_str = new HashMap<String, String>();
            map_bg_file = new HashMap<String, File>();
            String upload_url = "http://203.0.113.10:8079/hhj/hhj/yhzx/hhjAppBgSet/uploadAppBg.do";
            try {
                map_bg_str.put("token", ConstantData.TOKEN);
                // The form sends the session token, the fixed yylx value and the file under the
                // part name "file".
                map_bg_str.put("yylx", "吃货圈");
                map_bg_file.put("file", mPhotoFile);
                return HttpClientUtils.postForm(upload_url, map_bg_str, map_bg_file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so it always returns false.
            return success;
        }
        
        
    }
    /**
     * 获取背景图
     */
    class GetBackgroundIMG extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The service returns Net_Error on network failure. Otherwise the JSON must carry
            // success, message and bglj, and only a non-empty bglj replaces the stored cover
            // address; parse errors are only printed.
            if (!result.equals("Net_Error")) {
                try {
                    Gson gson = new Gson();
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("success");
                    String msg = object.getString("message");
                    if (status.equals("true")) {
                        String url = object.getString("bglj");
                        if (!TextUtils.isEmpty(url)) {
                            ConstantData.loginUser.setHttpAppChqBgPath(url);
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }


        @Override
        protected String doInBackground(String... params) {
            // params are the user id and the yylx value, the same pair the upload used.
            return UserService.getAppBgUrlById(params[0], params[1]);
        }
    }

    /**
     * 回复评论
     * 
     */
    class RecomandAyskTask extends AsyncTask<String, Void, String> {
        /**
         * Copied from params in doInBackground; rzId is read again in onPostExecute to find the
         * dynamic to update.
         */
        String content = " ";
        String rzId = "";
        String bplid = "";

        @Override
        protected String doInBackground(String... params) {
            content = params[1];
            rzId = params[0];
            bplid = params[2];
            // Arguments to fbplForPhone go in the order token, dynamic id, text, answered comment
            // id.
            return EaterGroupService.fbplForPhone(ConstantData.TOKEN, params[0], params[1], params[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The screen was left before the answer came.
            if (getActivity() == null)
                return;
            // Closes the dialog opened in onPreExecute, whatever the outcome.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            if (result.equals("Net_Error")) {
                Toast.makeText(getActivity(), "评论失败，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    Gson gson = new Gson();
                    GetRecomandResult getRecomandResult = gson.fromJson(result, GetRecomandResult.class);
                    String status = getRecomandResult.getSuccess();
                    String msg = getRecomandResult.getMessage();
                    // On success the input bar closes and the matching dynamic keeps at most the
                    // first three returned comments: 5 comments become subList(0, 3), while 2
                    // comments are kept as they are.
                    if (status.equals("true")) {
                        hideTopView();
                        List<Recomand> lists = getRecomandResult.getDatas();
                        for (int i = 0; i < dynamics.size(); i++) {
                            if (dynamics.get(i).getId().equals(rzId)) {
                                if (lists.size() <= 3) {
                                    dynamics.get(i).setRzpl(lists);
                                } else {
                                    dynamics.get(i).setRzpl(lists.subList(0, 3));
                                }
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // A server refusal shows its own message, while a parse failure is
                        // reported like a network error.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "评论失败，请检查网络！", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            showLoadDialog();
            super.onPreExecute();
        }

    }

    /**
     * 获取食客圈动态
     */
    class getSkqListAyskTask extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground from params[1] and read in onPostExecute; AsyncTask makes the
         * background write visible to that UI-thread read.
         */
        private boolean flush = true;

        @Override
        protected String doInBackground(String... params) {
            Thread.currentThread().setName("获取食客圈动态的县城");
            flush = "true".equals(params[1]);
            // params[0] is the empty string for the newest page, or the fbSj of the oldest shown
            // entry for the next page.
            return EaterGroupService.skqListForPhone(ConstantData.TOKEN, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The screen was left before the answer came.
            if (getActivity() == null)
                return;
            // The pull spinner and the load dialog are stopped for every answer, failed or not.
            lv_eaterhome.onRefreshComplete();
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            if (result.equals("Net_Error")) {
                Toast.makeText(getActivity(), "获取动态失败，请检查网络！", Toast.LENGTH_LONG).show();
            } else {
                try {
                    Gson gson = new Gson();
                    GetSkqListResult skqListResult = gson.fromJson(result, GetSkqListResult.class);
                    String status = skqListResult.getSuccess();
                    String msg = skqListResult.getMessage();
                    if (status.equals("true")) {
                        List<Dynamic> lists = skqListResult.getDatas();
                        if (lists != null && lists.size() > 0) {
                            // A refresh clears the list and saves the page with true, while a
                            // pull-up appends and saves with false. Pending lists_insert entries
                            // are put back on top only after a refresh. An empty page changes
                            // nothing and only shows a toast, so on a refresh the old entries
                            // stay.
                            if (flush) {
                                dynamics.clear();
                                Hhj_DbUtils.saveDynamics(db, lists,true);
                            } else {
                                Hhj_DbUtils.saveDynamics(db,lists,false);
                            }
                            dynamics.addAll(lists);
                            if (flush)
                                dynamics.addAll(0, lists_insert);
                            adapter.notifyDataSetChanged();
                        } else {
                            String s = flush? "没有新的动态": "没有更多的动态";
                            Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "获取动态失败，请检查网络！", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
