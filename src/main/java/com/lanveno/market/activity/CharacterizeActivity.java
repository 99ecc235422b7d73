/*
 * Lets the user pick up to four personal tags for an age group and saves both the age and the tags
 * to the server. On start, getMyTags loads the tags saved earlier for this user, but only if the
 * saved age id matches the requested one. getTages then fetches the tag list for that age on a
 * background task; analyzeTags marks the saved ones as checked and spreads them over three column
 * lists. getMyTags must run first, because analyzeTags compares each fetched tag against myTags.
 * Pressing the right title button collects the checked ids and calls ageSet; only a successful
 * ageSet triggers tagSet, which stores the checked tags as JSON and leaves the screen.
 */
package com.lanveno.market.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveno.market.adapter.TagAdapter;
import com.lanveno.market.entity.TagEntity;
import com.lanveno.market.factory.AgeSetFactory;
import com.lanveno.market.factory.GetTagsFactory;
import com.lanveno.market.factory.TagSetFactory;
import com.lanveno.market.json.GetTagsJson;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.lanveno.market.view.ListViewForScrollView;
import com.lanveno.market.view.RoundImageView;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个性化标签设置
 * 
 */
public class CharacterizeActivity extends AbstractActivity implements View.OnClickListener{
	private TextView titlebar_title;
	private LinearLayout ll_back;

	private TagAdapter adapter1;
	private TagAdapter adapter2;
	private TagAdapter adapter3;
	private ListViewForScrollView listView1;
	private ListViewForScrollView listView2;
	private ListViewForScrollView listView3;
	private RoundImageView portrait;
	
	private String TAG = CharacterizeActivity.class.getSimpleName();
	

	/**
	 * Comma-separated ids of the checked tags, built in onClick and sent to the server by tagSet.
	 */
	private String selecTags;
	
	private Context mContext;
	private int userId;
	private String ageName = "";
	/**
	 * Age id from the "whichage" extra; stays 0 when the extra is absent. It picks the tag list to
	 * fetch, is compared with the saved age id, and is sent by ageSet.
	 */
	private int whichAge;
	/**
	 * "first" shows cha_title and hides the personal header; "pct" makes leaving the screen a
	 * plain finish instead of opening MarketActivity first.
	 */
	private String type = "";
	
	/**
	 * Created once in ageSet and reused; dismissed when the age request fails or when the tag
	 * request completes.
	 */
	private Dialog mWaittingDialog;

	/**
	 * Tags saved earlier for this user and age, filled by getMyTags and used by analyzeTags to
	 * pre-check fetched tags.
	 */
	private List<TagEntity> myTags = new ArrayList<TagEntity>();
	/**
	 * The three lists hold one column each and are filled only by analyzeTags; they are also read
	 * back when collecting and saving the selection.
	 */
	private List<TagEntity> tagslist1 = new ArrayList<TagEntity>();
	private List<TagEntity> tagslist2 = new ArrayList<TagEntity>();
	private List<TagEntity> tagslist3 = new ArrayList<TagEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this);
		setContentView(R.layout.characterize);
		initView();
	}

	private void initView() {
		mContext = this;
		userId = MarketSharePrefs.getUserId(mContext);
		setStatusBarBackground(getResources().getColor(R.color.app_recommend_status_bar_color));
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText(R.string.chose_style);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(R.string.my_style);
		tv_right.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_right).setVisibility(View.GONE);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		LinearLayout cha_person_top = (LinearLayout) findViewById(R.id.cha_person_top);
		LinearLayout cha_title = (LinearLayout) findViewById(R.id.cha_title);

		listView1 = (ListViewForScrollView) findViewById(R.id.list_tags1);
		listView2 = (ListViewForScrollView) findViewById(R.id.list_tags2);
		listView3 = (ListViewForScrollView) findViewById(R.id.list_tags3);

		adapter1 = new TagAdapter(this);
		adapter2 = new TagAdapter(this);
		adapter3 = new TagAdapter(this);
		listView1.setAdapter(adapter1);
		listView2.setAdapter(adapter2);
		listView3.setAdapter(adapter3);
		
		portrait = (RoundImageView) findViewById(R.id.portrait);
		String headpath = MarketSharePrefs.getHeadPath(mContext,userId);
		loadImage(portrait, headpath, R.drawable.portrait,
				String.valueOf(userId), true, null);
		TextView cha_nick = (TextView) findViewById(R.id.cha_nick);
		String nickname = MarketSharePrefs.getNickName(mContext,userId);
		if (TextUtils.isEmpty(nickname)) {
			cha_nick.setText(MarketSharePrefs.getAccount(mContext,userId));
		} else {
			cha_nick.setText(nickname);
		}
		ll_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		Intent intent = getIntent();
		if(intent !=null && intent.hasExtra("whichage")){
			// The default of 1 applies only when the extra exists but has no int value.
			whichAge = intent.getIntExtra("whichage", 1);
			ageName = intent.getStringExtra("name");
		}
		
		if(intent !=null && intent.hasExtra("type")){
			type = intent.getStringExtra("type");
			if(type.equals("first")){
				cha_title.setVisibility(View.VISIBLE);
				cha_person_top.setVisibility(View.GONE);
			}
		}

		// Order matters: saved tags must be loaded before the fetched tags are compared against
		// them.
		getMyTags();
		getTages(mContext, whichAge);

	}

	/**
	 * 获取标签列表
	 */
	private void getTages(final Context context,final int age_id) {
		if (!NetWorkUtil.isNetworkAvailable(context)) {
			ToastUtil.ToastLengthShort(context, getString(R.string.check_network));
		} else {
			// This dialog is dismissed in postResult on both success and failure.
			final CustomDialog dialog = DialogFactory.showLoginWaitingDialog(context);
			new Executable<Map<String, Object>>() {
				@Override
				public void postResult(Map<String, Object> result) {
					if (RetStatus.isAccessServiceSucess(result)) {
						// The three lists were already filled by analyzeTags inside onRun; here
						// they are handed to the adapters.
						adapter1.setData(tagslist1);
						adapter2.setData(tagslist2);
						adapter3.setData(tagslist3);
						Log.i("getTags", tagslist1.size()+","+tagslist2.size()+","+tagslist3.size());
					} else {
						int ret = RetStatus.getServiceCode(result);
						String message = RetStatus.getServiceMessage(result);
						ToastUtil.ToastLengthShort(mContext, message);
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "获取标签列表失败 ret " + ret + " message " + message, true);
					}
					DialogUtil.dismissProgressDialog(CharacterizeActivity.this, dialog);
				}

				@Override
				public Map<String, Object> onRun(Object... params) {
					// A parse error is only printed and the result is still returned, so
					// postResult may show lists that were only partly filled.
					Map<String, Object> result = new GetTagsFactory().getTags(mContext, age_id);
					if (RetStatus.isAccessServiceSucess(result)) {
						try {
							analyzeTags(result);
							FileUtil.FileLogUtil.writeLogtoSdcard(TAG, getString(R.string.gettag_success), true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					return result;
				}

			}.start(null);
		}
	}

	/**
	 * 设置年龄层
	 */
	private void ageSet() {
		if (!NetWorkUtil.isNetworkAvailable(mContext)) {
			ToastUtil.ToastLengthShort(mContext, getString(R.string.check_network));
		} else {
			if (mWaittingDialog == null) {
				mWaittingDialog = DialogFactory.showLoginWaitingDialog(mContext);
			} 
			new Executable<Map<String, Object>>() {
				@Override
				public void postResult(Map<String, Object> result) {
					if(RetStatus.isAccessServiceSucess(result)){
						// The tag save runs only after the age save succeeds; the age id and name
						// are written to prefs right after tagSet starts.
						tagSet();
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, getString(R.string.setage_success), true);
						MarketSharePrefs.setAgeId(mContext,whichAge,userId);
						MarketSharePrefs.setAgeName(mContext,ageName,userId);
					}else{
						int ret = RetStatus.getServiceCode(result);
						String message = RetStatus.getServiceMessage(result);
						ToastUtil.ToastLengthShort(mContext, message);
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "年龄层保存失败 ret "+ret +" message "+message, true);
						// On failure tagSet never runs, so the shared dialog has to be closed
						// here.
						mWaittingDialog.dismiss();
					}
				}

				@Override
				public Map<String, Object> onRun(Object... params) {
					return new AgeSetFactory().setAge(mContext,userId,whichAge);
				}
			}.start(null);
		}
	}
	
	/**
	 * 标签设置
	 */
	private void tagSet(){
		if (!NetWorkUtil.isNetworkAvailable(mContext)) {
			ToastUtil.ToastLengthShort(mContext, getString(R.string.check_network));
		} else {
			new Executable<Map<String, Object>>() {
				@Override
				public void postResult(Map<String, Object> result) {
					if(RetStatus.isAccessServiceSucess(result)){
						// The stored JSON is rebuilt from the checked entities in the three lists,
						// not from selecTags.
						MarketSharePrefs.setTags(mContext,parseToJson(),userId);
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, getString(R.string.settag_success), true);
						CharacterizeActivity.this.setResult(RESULT_OK);
						// Same exit rule as finishThis: "pct" just finishes, anything else opens
						// MarketActivity first.
						if(type != null && type.equals("pct")){
							CharacterizeActivity.this.finish();
						}else{
							Intent intent = new Intent(mContext,MarketActivity.class);
							startActivity(intent);
							CharacterizeActivity.this.finish();
						}
						
					}else{
						int ret = RetStatus.getServiceCode(result);
						String message = RetStatus.getServiceMessage(result);
						ToastUtil.ToastLengthShort(mContext, message);
						FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "设置标签失败 ret "+ret +" message "+message, true);
					}
					mWaittingDialog.dismiss();
				}

				@Override
				public Map<String, Object> onRun(Object... params) {
					return new TagSetFactory().setTag(mContext,userId,selecTags);
				}
			}.start(null);
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through finishThis; returning false leaves the key event unconsumed.
			finishThis();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finishThis();
			break;
		case R.id.tv_right:
			// Joins the checked ids with a trailing comma, later trimmed. With ids 3 and 7
			// checked, "3,7," becomes "3,7".
			selecTags = "";
			int count = 0;
			List<TagEntity> tagslist = new ArrayList<TagEntity>();
			tagslist.addAll(tagslist1);
			tagslist.addAll(tagslist2);
			tagslist.addAll(tagslist3);
			for (TagEntity entity : tagslist) {
				if (entity.isCheck()) {
					count++;
					selecTags += entity.getId() + ",";
				}
			}
			// With none checked, only a toast is shown; selecTags stays empty, so the check below
			// skips saving. More than four checked returns before saving.
			if (count == 0) {
				ToastUtil.ToastLengthShort(this, "个性化标签不能设置空的！");
			} else if (count > 4) {
				ToastUtil.ToastLengthShort(this, "最多只能选择 4个标签");
				return;
			}
			
			if (!selecTags.isEmpty()) {
				selecTags = selecTags.substring(0, selecTags.length() - 1);
				ageSet();
			}
			
			break;
		}
	}

	private void finishThis() {
		if(type != null && type.equals("pct")){
			this.finish();
		}else{
			Intent intent = new Intent(mContext,MarketActivity.class);
			startActivity(intent);
			this.finish();
		}
	}
	
	/**
	 * 解析获取的标签
	 * @param result
	 */
	private void analyzeTags(Map<String, Object> result) throws JSONException{
		// Builds a TagEntity from each element of the server's tag list, checking it when its id
		// matches one in myTags, then splits the tags across the three columns.
		JSONArray jsonAges = (JSONArray) result.get(GetTagsJson.TAG_LIST);
		List<TagEntity> tagslist = new ArrayList<TagEntity>();
		if (jsonAges != null && jsonAges.length() > 0) {
			for (int i =0;i<jsonAges.length();i++) {
				JSONObject object = jsonAges.getJSONObject(i);
				TagEntity tagEntity = new TagEntity();
				tagEntity.setId(object.getInt("id"));
				tagEntity.setName(object.getString("name"));
				tagEntity.setPic_path(object.getString("pic_path"));
				for (TagEntity entity : myTags) {
					if (tagEntity.getId() == entity.getId()) {
						tagEntity.setCheck(true);
					}
				}
				tagslist.add(tagEntity);
			}
			if (tagslist.size()>0) {
				// With one or two tags, they go into the first columns one each and the adapters
				// are set directly.
				if (tagslist.size()<3) {
					if (tagslist.size()==1) {
						tagslist1.add(tagslist.get(0));
						adapter1.setData(tagslist1);
					}else{
						tagslist1.add(tagslist.get(0));
						adapter1.setData(tagslist1);
						tagslist2.add(tagslist.get(1));
						adapter2.setData(tagslist2);
					}
				} else {
					// n is the base column size and i the remainder. With 7 tags, n=2 and i=1: the
					// columns get 3, 2 and 2. With 8, n=2 and i=2: they get 3, 2 and 3. With 6: 2,
					// 2 and 2.
					int n = tagslist.size()/3;
					int i = tagslist.size()%3;
					if (i>0) {
						tagslist1.addAll(tagslist.subList(0, n+1));
						i--;
						tagslist2.addAll(tagslist.subList(n+1, n*2+1));
						tagslist3.addAll(tagslist.subList(n*2+1, n*3+1+i));
					}else{
						tagslist1.addAll(tagslist.subList(0, n));
						tagslist2.addAll(tagslist.subList(n, n*2));
						tagslist3.addAll(tagslist.subList(n*2, n*3));
					}
				}
			}
		}
	}
	
	/**
	 * 获取我已选中的标签
	 */
	private void getMyTags(){
		//同一年龄层才显示已设置的标签，如果换了一个年龄层，修改后就不再显示以前的标签
		if(whichAge ==  MarketSharePrefs.getAgeId(mContext,userId)){
			// Expects {"tags":[{"id":..,"name":..}]}, the same shape parseToJson writes.
			String strTags = MarketSharePrefs.getTags(mContext,userId);
			if (TextUtils.isEmpty(strTags)) {
			} else {
				try {
					// On a JSON error the trace is printed and myTags keeps whatever entries were
					// added before the failure.
					JSONObject jsonObject = new JSONObject(strTags);
					if (!jsonObject.isNull("tags")) {
						String jsonTag = jsonObject.getString("tags");
						JSONArray jsonArray = new JSONArray(jsonTag);
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject tagObj = jsonArray.getJSONObject(i);
							TagEntity entity = new TagEntity();
							entity.setId(tagObj.getInt("id"));
							entity.setName(tagObj.getString("name"));
							myTags.add(entity);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * 转换成json格式数据保存
	 */
	private String parseToJson(){
		// Writes {"tags":[{"id":..,"name":..},..]} for every checked tag across the three columns;
		// on a JSONException it still returns what was built so far.
		JSONObject object = new JSONObject();
		JSONArray jsonarray = new JSONArray();
		try {
			List<TagEntity> tagslist = new ArrayList<TagEntity>();
			tagslist.addAll(tagslist1);
			tagslist.addAll(tagslist2);
			tagslist.addAll(tagslist3);
			for (TagEntity entity : tagslist) {
				if(entity.isCheck()){
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("id", entity.getId());
					jsonObj.put("name", entity.getName());
					jsonarray.put(jsonObj);
				}
			}
			object.put("tags", jsonarray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
