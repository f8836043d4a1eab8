/*
 * Shows a two-tab screen with the user's friend list and the pending friend requests, plus a count
 * of those requests. onCreateView binds list_adapter to list_save and starts ListFriendTask when
 * ConstantData.TOKEN is non-empty, or opens LoginActivity when it is empty; it then starts
 * RequestFriendCountTask in either case. Search text filters the full server list list_show_f into
 * list_save, which is what the adapter displays. Tab clicks and onResume choose which AsyncTask to
 * run. Each task's onPostExecute stores its result in the shared fields list_show_f or request_f
 * and toggles which of the two ListViews, the search bar and the two empty prompts are visible.
 */
package com.alratro.food.eatergroup.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.alratro.food.eatergroup.EaterAddFriendActivity;
import com.alratro.food.eatergroup.EaterShowUserInfoActivity;
import com.alratro.food.eatergroup.adapter.EaterListOfFriendAdapter;
import com.alratro.food.eatergroup.adapter.EaterRequestOfFriendAdapter;
import com.alratro.food.eatergroup.model.ImplEaterListOfFriend;
import com.alratro.food.eatergroup.model.ImplEaterRequestOfFriend;
import com.alratro.food.eatergroup.model.JsonPersonCheckWhoRequest;
import com.alratro.food.eatergroup.model.JsonPersonFriendList;
import com.alratro.food.eatergroup.model.SimpleUser;
import com.alratro.food.model.ConstantData;
import com.alratro.food.model.LoginUser;
import com.alratro.food.service.EaterGroupService;
import com.alratro.food.view.CustomProgressDialog;
import com.calmero.food.LoginActivity;
import com.calmero.food.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * class info: 成员的列表ListView界面
 * </p>
 */
public class FriendFragment extends Fragment
{
  /**
   * Root view inflated in onCreateView; every findViewById call goes through it.
   */
  private View view;

  private ImageButton imgbtn_friend_left, imgbtn_friend_right;
  private RelativeLayout check_list, check_request;
  private  RelativeLayout no_friend_prompt_list,no_friend_prompt_request;
  private TextView tv_check_list, tv_check_request;
  private ListView listview_friend_list, listview_friend_request;
  private EaterRequestOfFriendAdapter request_adapter;
  private EaterListOfFriendAdapter list_adapter;

  /**
   * list_show_f holds the last list returned by the server, and list_save holds the filtered
   * subset. list_adapter keeps a reference to list_save, so the code clears and refills list_save
   * and never replaces it.
   */
  private List<JsonPersonFriendList> list_show_f, list_save;// list_save搜索列表
  /**
   * Last request list received by any of the three request tasks. A click on the request ListView
   * reads this list by position, so it has to hold the same items as request_adapter.
   */
  private List<JsonPersonCheckWhoRequest> request_f;

  private EditText et_friend_search;
  private RelativeLayout rl_search;
  private ImageView iv_friend_search;

  private TextView request_count;
  /**
   * Overwritten for each friend during the two filter loops; the values are only read inside those
   * loops.
   */
  private String tmp_hyxm, tmp_hync;// 临时变量存储成员姓名

  /**
   * Opaque ARGB values for tab text: the first marks the active tab, the second the inactive one.
   */
  private int color_tv_select = 0xFFFF7F00, color_tv_un_select = 0xFF838383;

  private CustomProgressDialog list_dialog, request_dialog, get_info_dialog;

  private LoginUser p_info;
  /**
   * One Gson instance is shared by every task's onPostExecute, and all of them run on the main
   * thread.
   */
  private Gson gson = new Gson();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // With a null parent, layout parameters declared on the layout's root element are not applied
    // to it.
    view = inflater.inflate(R.layout.fragment_eater_friend, null);

    imgbtn_friend_left = (ImageButton) view.findViewById(R.id.imgbtn_eater_friend_left);
    // The back button is hidden, although initTitle still gives it a click listener.
    imgbtn_friend_left.setVisibility(View.GONE);
    imgbtn_friend_right = (ImageButton) view.findViewById(R.id.imgbtn_eater_friend_right);

    check_list = (RelativeLayout) view.findViewById(R.id.layout_eater_friend_checked_list);
    check_request = (RelativeLayout) view.findViewById(R.id.layout_eater_friend_checked_request);
    tv_check_list = (TextView) view.findViewById(R.id.tv_eater_friend_checked_list);
    tv_check_request = (TextView) view.findViewById(R.id.tv_eater_friend_checked_request);

    no_friend_prompt_list = (RelativeLayout) view.findViewById(R.id.layout_eater_friend_content_no_friend_prompt_list);
    no_friend_prompt_request = (RelativeLayout) view.findViewById(R.id.layout_eater_friend_content_no_friend_prompt_request);

    rl_search = ((RelativeLayout) view.findViewById(R.id.layout_friend_list_search));
    et_friend_search = ((EditText) this.view.findViewById(R.id.et_eater_friend_search));
    iv_friend_search = ((ImageView) this.view.findViewById(R.id.iv_eater_friend_search));

    listview_friend_list = (ListView) view.findViewById(R.id.listview_eater_friend_list);

    listview_friend_request = (ListView) view.findViewById(R.id.listview_eater_friend_request);
    request_count = ((TextView) view.findViewById(R.id.tv_eater_friend_request_count));

    // 初始化控件视图数据
    listview_friend_list.setSelected(true);
    listview_friend_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    et_friend_search.setText("");
    et_friend_search.setHint("请输入好友姓名");
    tv_check_request.setTextColor(color_tv_un_select);
    // The adapter starts over an empty list; ListFriendTask or the search filters fill it later.
    // It also receives a reference to this fragment.
    list_save = new ArrayList<JsonPersonFriendList>();
    list_adapter = new EaterListOfFriendAdapter(list_save, getActivity(), this);
    listview_friend_list.setAdapter(list_adapter);

    initTitle();// 初始化标题栏

    // 判断用户token，为空时跳转到登录页面
    if (TextUtils.isEmpty(ConstantData.TOKEN))
    {
      Intent intent_login = new Intent(getActivity(), LoginActivity.class);
      startActivity(intent_login);
    } else
    {
      initFriendListUI();
    }

    // 初始化请求数
    new RequestFriendCountTask().execute(ConstantData.TOKEN);
    // Only attaches the tab click listeners; nothing is loaded until a tab is clicked.
    selectFriendTitle();

    // 设置动态响应监听
    et_friend_search.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      @Override
      public void afterTextChanged(Editable s) // 输入内容回调
      {
        // The search icon shows only while there is text. Emptying the field hides both the icon
        // and the keyboard.
        if (s.toString().length() > 0)
        {
          iv_friend_search.setVisibility(View.VISIBLE);
        } else
        {
          iv_friend_search.setVisibility(View.GONE);
          hintKbTwo();/* 隐藏软键盘 */
        }
        // Filtering happens only after a non-empty friend list has loaded; before that, list_save
        // keeps its current contents.
        if (list_show_f != null && list_show_f.size() != 0)
        {
          list_save.clear();
          for (int i = 0; i < list_show_f.size(); i++)
          {
            tmp_hyxm = list_show_f.get(i).getHyxm();// 取好友的姓名
            tmp_hync = list_show_f.get(i).getHync();// 取好友的昵称
            // This is a plain substring match on the name or the nickname. Typing "张" keeps a
            // friend named "张三". An empty s matches every friend, so clearing the field restores
            // the full list.
            if ((tmp_hyxm.contains(s)) || (tmp_hync.contains(s)))
            {
              System.out.println((tmp_hyxm.contains(s)) || (tmp_hync.contains(s)));
              System.out.println("--搜索好友，输入的内容--" + s);
              list_save.add(list_show_f.get(i));
            }
          }
          list_adapter.notifyDataSetChanged();// 要求listview更新自己
        }
      }
    });
    iv_friend_search.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Unlike the text watcher, the click trims the query. So " 李" typed in the field only
        // matches names containing the leading space while typing, but it matches any name
        // containing "李" when the icon is clicked.
        String query = et_friend_search.getText().toString().trim();
        // 为了结果准确需要重新存储
        if (list_show_f != null && list_show_f.size() != 0)
        {
          list_save.clear();
          for (int i = 0; i < list_show_f.size(); i++)
          {
            tmp_hyxm = list_show_f.get(i).getHyxm();// 取好友的姓名
            tmp_hync = list_show_f.get(i).getHync();// 取好友的昵称
            if ((tmp_hyxm.contains(query)) || (tmp_hync.contains(query)))
            {
              list_save.add(list_show_f.get(i));
            }
          }
          list_adapter.notifyDataSetChanged();// 要求listview更新自己
        }
        hintKbTwo();/* 隐藏软键盘 */
      }
    });

    // 成员请求列表的响应监听
    listview_friend_request.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
      {

        System.out.println("---FriendFragment 请求列表listview 被点击---");
        // The clicked position indexes request_f directly, because request_adapter was built over
        // that same list.
        if (TextUtils.isEmpty(request_f.get(position).getHyid()))
        {
          System.out.println("---FriendFragment 请求列表 - 获取Id失败---");
          Toast.makeText(getActivity(), "请重新获取Id", Toast.LENGTH_SHORT).show();
        } else
        {
          request_f.get(position).getHyid();

          JsonPersonCheckWhoRequest friend = request_f.get(position);
          // Request entries carry no age, hometown or personal description, so empty strings fill
          // those slots. The argument order matches the friend-list click: id, nickname, sex,
          // avatar path, minzu, age, hometown, signature, description.
          SimpleUser user = new SimpleUser(friend.getHyid(), friend.getHync(), friend.getSex(),
                  friend.getHttpHytxPath(), friend.getMinzu(), "", "",// 无地址信息
                  friend.getSignature(), "");// 无个人描述信息
          Intent intent_show_info = new Intent(getActivity(), EaterShowUserInfoActivity.class);
          intent_show_info.putExtra("simpleUser", user);
          startActivity(intent_show_info);

        }

      }
    });

    // 成员列表的响应监听
    listview_friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        System.out.println("---FriendFragment 好友列表listview 被点击---");
        // The item comes from the adapter rather than from list_show_f, so a position in a
        // filtered view maps to the right friend in list_save.
        JsonPersonFriendList friend = (JsonPersonFriendList) list_adapter.getItem(position);
        if (TextUtils.isEmpty(friend.getId()))
        {
          System.out.println("---FriendFragment 好友列表 - 获取Id失败---");
        } else // Id不为空
        {
          // 得到包含好友详细信息的SimpleUser对象 跳转到个人信息详情界面
          SimpleUser user = new SimpleUser(friend.getId(), friend.getHync(), friend.getSex(),
                  friend.getHttpHytxPath(), friend.getMinzu(), friend.getAge(), friend.getHometown(),
                  friend.getSignature(), friend.getPersonalDescription());
          Intent intent_show_info = new Intent(getActivity(), EaterShowUserInfoActivity.class);
          intent_show_info.putExtra("simpleUser", user);
          startActivity(intent_show_info);

        }
      }
    });
    return view;
  }

  @Override
  public void onResume()
  {
    // onResume also runs right after the first onCreateView. Which refresh happens depends on
    // which view is visible: with the request tab showing (its list or its empty prompt), the
    // whole request list reloads. With the friend tab showing, only the badge count is refreshed.
    // If none of the four views is visible, nothing reloads.
    super.onResume();
    // 判断用户token，为空时跳转到登录页面
    if (TextUtils.isEmpty(ConstantData.TOKEN))
    {
      Intent intent_login = new Intent(getActivity(), LoginActivity.class);
      startActivity(intent_login);
    } else if (listview_friend_request.getVisibility() == View.VISIBLE)//判断右边的请求列表
    {
      initFriendRequest();
    } else if (no_friend_prompt_request.getVisibility() == View.VISIBLE)
    {
      initFriendRequest();
    } else if (listview_friend_list.getVisibility() == View.VISIBLE)//判断左边的成员列表
    {
      new InitRequestCountTask().execute(ConstantData.TOKEN);
    } else if (no_friend_prompt_list.getVisibility() == View.VISIBLE)
    {
      new InitRequestCountTask().execute(ConstantData.TOKEN);
    }
  }

  /**
   * 初始化页面顶部标题栏
   */
  private void initTitle()
  {
    // Both title buttons only navigate; the right one opens the add-friend screen.
    imgbtn_friend_left.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        getActivity().finish();
      }
    });
    imgbtn_friend_right.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        Intent intent_add = new Intent(getActivity(), EaterAddFriendActivity.class);
        startActivity(intent_add);
      }
    });
  }

  /**
   * 标题的选择
   */
  private void selectFriendTitle()
  {
    // Switching to the friend tab first clears the search text. That fires afterTextChanged, which
    // copies all of list_show_f back into list_save, before the list is fetched again.
    check_list.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        et_friend_search.setText("");/* 清空搜索框的数据 */
        hintKbTwo();/* 隐藏软键盘 */
        tv_check_list.setTextColor(color_tv_select);
        tv_check_request.setTextColor(color_tv_un_select);
        // The active tab gets the select_line background; resource id 0 clears the other tab's
        // background.
        check_list.setBackgroundResource(R.drawable.select_line);
        check_request.setBackgroundResource(0);
        // 判断用户token，为空时跳转到登录页面
        if (TextUtils.isEmpty(ConstantData.TOKEN))
        {/* Token无效页面跳转到登录页面 */
          Intent intent_login = new Intent(getActivity(), LoginActivity.class);
          startActivity(intent_login);
        } else
        {
          /* 初始化ListView视图界面数据 */
          initFriendListUI();
          // The friend tab also refreshes the badge count, because requests may have changed since
          // the last fetch.
          new InitRequestCountTask().execute(ConstantData.TOKEN);
        }

      }

    });
    check_request.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The request tab has no search bar, so the search text is left as it is and only the
        // keyboard is hidden.
        hintKbTwo();/* 隐藏软键盘 */
        tv_check_request.setTextColor(color_tv_select);
        tv_check_list.setTextColor(color_tv_un_select);
        check_request.setBackgroundResource(R.drawable.select_line);
        check_list.setBackgroundResource(0);
        // 判断用户token，为空时跳转到登录页面
        if (TextUtils.isEmpty(ConstantData.TOKEN))
        {
          Intent intent_login = new Intent(getActivity(), LoginActivity.class);
          startActivity(intent_login);
        } else
        {
          initFriendRequest();
        }
      }
    });
  }

  /**
   * 初始化好友列表listview视图
   */
  private void initFriendListUI()
  {
    // Loading is asynchronous; visibility changes only when the task's onPostExecute runs.
    new ListFriendTask().execute(ConstantData.TOKEN);
  }

  /**
   * 初始化好友请求列表listview视图，好友请求个数
   */
  private void initFriendRequest()
  {
    // Reloads the request list and its count together, since RequestFriendTask updates both.
    new RequestFriendTask().execute(ConstantData.TOKEN);
  }

  /**
   * 隐藏软键盘
   */
  private void hintKbTwo()
  {
    // The keyboard is hidden only when the input method is active and the focused view has a
    // window token; otherwise the call does nothing.
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if ((imm.isActive()) && (getActivity().getCurrentFocus() != null))
    {
      if (getActivity().getCurrentFocus().getWindowToken() != null)
      {
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  /**
   * 设置好友请求个数的数值
   * 
   * @param count 页面传递的请求数
   */
  public void setRequestCount(int count)
  {
    // Converts the int to text through string concatenation, for example 3 becomes "3".
    request_count.setText(count + "");
  }

  /**
   * listview个数为0时调用的
   */
  public void setFriendListViewWhenSizeZero()
  {
    // Switches the friend tab to its empty prompt without touching the search bar or list_save.
    listview_friend_list.setVisibility(View.GONE);
    no_friend_prompt_list.setVisibility(View.VISIBLE);
  }

  /**
   * 初始化好友请求个数
   *
   */
  class InitRequestCountTask extends AsyncTask<String, Void, String>
  {
    private String token;

    protected void onPreExecute()
    {
      super.onPreExecute();
    }

    protected String doInBackground(String... params)
    {
      token = params[0];
      return EaterGroupService.requestOfFriend(params[0]);
    }

    /**
     * Updates only request_f and the badge. It leaves the request ListView and its adapter
     * untouched, so it suits the friend tab.
     */
    protected void onPostExecute(String result)
    {
      // The screen was left before the answer came.
      if (getActivity() == null)
        return;
      String request_state, request_msg;
      // EaterGroupService returns the string "Net_Error" when the request fails; any other result
      // is parsed as JSON.
      if (result.equals("Net_Error"))
      {
        Toast.makeText(getActivity(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
      } else
      {
        try
        {
          // Malformed JSON, or a response missing success or datas, throws inside this block and
          // shows the same network-error toast as a connection failure.
          ImplEaterRequestOfFriend request = gson.fromJson(result, ImplEaterRequestOfFriend.class);
          request_state = request.getSuccess();
          request_msg = request.getMessage();
          // success is compared as a string, so only the exact value "true" counts as success.
          if (request_state.equals("true"))
          {
            request_f = request.getDatas();
            request_count.setText(request_f.size() + "");
          } else
          {
            Toast.makeText(getActivity(), request_msg, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e)
        {
          Toast.makeText(getActivity(), "网络异常，请检查网络!!!", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  class ListFriendTask extends AsyncTask<String, Void, String>
  {
    private String token;

    protected void onPreExecute()
    {
      // Each execution creates a new dialog and stores it in the shared field, so the cancel in
      // onPostExecute closes the dialog this task opened, as long as no other ListFriendTask
      // started in between.
      list_dialog = CustomProgressDialog.createDialog(getActivity());
      list_dialog.show();
    }

    protected void onPostExecute(String result)
    {
      // The screen was left before the answer came.
      if (getActivity() == null)
        return;
      String list_msg;
      // The dialog is cancelled before any branch, so while the screen lives it closes on every
      // outcome, including a parse failure.
      list_dialog.cancel();
      if (result.equals("Net_Error"))
      {
        Toast.makeText(getActivity(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
      } else
      {
        try
        {
          ImplEaterListOfFriend list_f = gson.fromJson(result, ImplEaterListOfFriend.class);
          list_msg = list_f.getMessage();
          if (list_f.getSuccess().equals("true"))
          {
            // list_show_f is replaced by the new server list; list_save is then refilled by
            // copying, so the adapter's reference stays valid.
            list_show_f = list_f.getDatas();// 显示初始数据
            // With no friends, the search bar, both ListViews and the request prompt are hidden,
            // and only the friend-list empty prompt is shown.
            if (list_show_f.size() == 0)
            {
              rl_search.setVisibility(View.GONE);
              listview_friend_list.setVisibility(View.GONE);
              listview_friend_request.setVisibility(View.GONE);
              no_friend_prompt_request.setVisibility(View.GONE);
              no_friend_prompt_list.setVisibility(View.VISIBLE);
              list_adapter.notifyDataSetChanged();
            } else
            {// Size>0
              // With friends, only the search bar and the friend ListView are shown; the request
              // views are hidden so the friend tab takes over the content area.
              no_friend_prompt_list.setVisibility(View.GONE);
              no_friend_prompt_request.setVisibility(View.GONE);
              listview_friend_request.setVisibility(View.GONE);
              rl_search.setVisibility(View.VISIBLE);
              listview_friend_list.setVisibility(View.VISIBLE);
              // Copying into list_save also drops any earlier search filter, so the list is shown
              // in full after each load.
              list_save.clear();
              list_save.addAll(list_show_f);
              list_adapter.notifyDataSetChanged();
            }
          } else
          {
            System.out.println("---list friend---" + list_msg);
            // On a reply other than "true", the server's own message is shown, and the visible
            // views stay as they were.
            Toast.makeText(getActivity(), list_msg, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e)
        {
          Toast.makeText(getActivity(), "网络异常，请检查网络!!!", Toast.LENGTH_SHORT).show();
        }
      }
    }

    /**
     * Runs on a worker thread; its string result is handed to onPostExecute on the main thread.
     */
    protected String doInBackground(String... params)
    {
      token = params[0];
      return EaterGroupService.listOfFriend(params[0]);
    }
  }

  /**
   * 初始化请求数，但页面没有数据
   *
   *
   */
  class RequestFriendCountTask extends AsyncTask<String, Void, String>
  {
    private String token;

    protected void onPreExecute()
    {

    }

    protected String doInBackground(String... params)
    {
      token = params[0];
      // Calls the same service method as the other two request tasks; they differ only in what
      // their onPostExecute updates.
      return EaterGroupService.requestOfFriend(params[0]);
    }

    /**
     * Like InitRequestCountTask, this updates only request_f and the badge, with no progress
     * dialog. It is the one started from onCreateView.
     */
    protected void onPostExecute(String result)
    {
      // The screen was left before the answer came.
      if (getActivity() == null)
        return;
      String request_state, request_msg;
      if (result.equals("Net_Error"))
      {
        Toast.makeText(getActivity(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
      } else
      {
        try
        {
          ImplEaterRequestOfFriend request = gson.fromJson(result, ImplEaterRequestOfFriend.class);
          request_state = request.getSuccess();
          request_msg = request.getMessage();
          if (request_state.equals("true"))
          {
            System.out.println("---单独的好友请求个数的任务---" + request.getDatas().size());
            request_f = request.getDatas();
            request_count.setText(request_f.size() + "");
          } else
          {
            Toast.makeText(getActivity(), request_msg, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e)
        {
          Toast.makeText(getActivity(), "网络异常，请检查网络!!!", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * 独立的好友请求列表
   *
   *
   */
  class RequestFriendTask extends AsyncTask<String, Void, String>
  {
    private String token;

    protected void onPreExecute()
    {
      // The dialog field is shared, as in ListFriendTask. It is cancelled first thing after the
      // detach check, so while the fragment is attached it closes on every outcome.
      request_dialog = CustomProgressDialog.createDialog(getActivity());
      request_dialog.show();
    }

    protected void onPostExecute(String result)
    {
      // The screen was left before the answer came.
      if (getActivity() == null)
        return;
      String request_state, request_msg;
      request_dialog.cancel();
      if (result.equals("Net_Error"))
      {
        Toast.makeText(getActivity(), "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
      } else
      {
        try
        {
          ImplEaterRequestOfFriend request = gson.fromJson(result, ImplEaterRequestOfFriend.class);
          request_state = request.getSuccess();
          request_msg = request.getMessage();
          if (request_state.equals("true"))
          {
            System.out.println("---单独的好友请求列表---" + request.getDatas().size());
            request_f = request.getDatas();
            // With no requests, only the request empty prompt is shown, and the badge is set to
            // "0" directly.
            if (request_f.size() == 0)
            {
              no_friend_prompt_list.setVisibility(View.GONE);
              rl_search.setVisibility(View.GONE);
              listview_friend_list.setVisibility(View.GONE);
              listview_friend_request.setVisibility(View.GONE);
              no_friend_prompt_request.setVisibility(View.VISIBLE);
              request_count.setText("0");
            } else
            { // 请求个数大于零
              // With requests, only the request ListView is shown; the search bar is hidden
              // because it filters only friends.
              listview_friend_request.setVisibility(View.VISIBLE);
              rl_search.setVisibility(View.GONE);
              listview_friend_list.setVisibility(View.GONE);
              no_friend_prompt_request.setVisibility(View.GONE);
              no_friend_prompt_list.setVisibility(View.GONE);
              request_count.setText(request_f.size() + "");
              // A new adapter is built over the new request_f on every load, so positions from the
              // item click always index the list being displayed.
              request_adapter = new EaterRequestOfFriendAdapter(request_f, getActivity(), FriendFragment.this);
              listview_friend_request.setAdapter(request_adapter);
            }
          } else
          {
            Toast.makeText(getActivity(), request_msg, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e)
        {
          Toast.makeText(getActivity(), "网络异常，请检查网络!!!", Toast.LENGTH_SHORT).show();
        }
      }
    }

    protected String doInBackground(String... params)
    {
      token = params[0];
      // The token is passed straight to the service; an empty token is not checked here, because
      // every caller checks ConstantData.TOKEN first except the count task started in
      // onCreateView.
      return EaterGroupService.requestOfFriend(params[0]);
    }

  }

}
