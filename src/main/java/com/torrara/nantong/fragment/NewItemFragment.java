/*
 * Shows one news column as a pull-to-refresh list, with an optional rotating banner of top items
 * above it. The fragment arguments supply the column (TableObj) and its title. getViewData builds
 * the list, the banner header and the listeners once, and the list's refresh and load-more
 * callbacks call getHttppData with INIT, REFSH or MORE. The response either replaces entitiesList
 * and the banner or appends new items, then ends the list's loading state. Clicks route each item
 * to a topic, picture or detail screen, using the city-specific screen when cityNo is set.
 */
package com.torrara.nantong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.torrara.nantong.MyApplication;
import com.torrara.nantong.adapter.HeadlinesListAdapter;
import com.torrara.nantong.adapter.ImageAdapter;
import com.torrara.nantong.controller.JsonController;
import com.torrara.nantong.dbhelper.Headlinesdb;
import com.torrara.nantong.dbhelper.Topdb;
import com.torrara.nantong.entity.jsonentity.HeadlinesEntity;
import com.torrara.nantong.entity.jsonentity.HeadlinesListInfo;
import com.torrara.nantong.entity.jsonentity.HeadlinesTopInfo;
import com.torrara.nantong.entity.jsonentity.TableObj;
import com.torrara.nantong.ui.NewDetailActivity;
import com.torrara.nantong.ui.NewDetailCityNoActivity;
import com.torrara.nantong.ui.PicPreviewActivity;
import com.torrara.nantong.ui.PicPreviewCityNoActivity;
import com.torrara.nantong.ui.R;
import com.torrara.nantong.ui.SeminarActivity;
import com.torrara.nantong.ui.SeminarCityNoActivity;
import com.torrara.nantong.util.PreferenceUtil;
import com.torrara.nantong.util.Utility;
import com.torrara.nantong.util.constants.Constant;
import com.torrara.nantong.util.constants.FusionCode;
import com.torrara.nantong.widget.SingleLayoutListView;
import com.torrara.nantong.widget.bander.ViewFlow;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewItemFragment extends BaseFragment {
    private final static String TAG = NewItemFragment.class.getName();
    private SingleLayoutListView mListView;
    private HeadlinesListAdapter mylistAdapter;
    private View view;
    /**
     * Backing list shared with mylistAdapter. It is cleared and refilled on INIT/REFSH and
     * appended to on MORE, and onItemClick indexes into it, so it must stay in step with what the
     * adapter shows.
     */
    private List<HeadlinesListInfo> entitiesList = new ArrayList<HeadlinesListInfo>();
    private String lastTime = "";

    private List<HeadlinesTopInfo> headlinesTopList = new ArrayList<HeadlinesTopInfo>();
    /**
     * 1-based page number. onRefresh resets it to 1, onLoadMore increments it before the request,
     * and it is decremented again when a MORE request fails or returns no list, so the next
     * load-more asks for the same page.
     */
    private int pageIndex = 1;

    /**
     * Gates the one-time setup in getViewData and picks INIT over REFSH for the first refresh;
     * onRefresh clears it after its first call.
     */
    private boolean isFrist = true;
    private long nowTime = 0;

    private TableObj tableObj;
    private String title;
    // 缓存数据库
    private Headlinesdb headlinesdb;
    private Topdb topdb;

    // 轮播图
    private View banderView;
    private ImageAdapter banderAdapter;
    private FrameLayout topFrameLayout;// 有数据的时候显示TOP
    /**
     * Null for ordinary columns. It is set from tableObj only for the column whose title matches
     * main_left_menu_qxrk, and a non-empty value switches clicks to the CityNo activities and the
     * city-specific image URL.
     */
    private String cityNo = null;
    //要隐藏退出菜单的栏目，例如权限人口
    private boolean hideBtnFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_headlines, null);
        // Requires arguments carrying a TableObj under "arg" and a non-null "title"; a missing
        // bundle or title throws here or at the equals call below.
        Bundle bun = getArguments();
        tableObj = (TableObj) bun.getSerializable("arg");
        title = bun.getString("title");

        if (title.equals(context.getString(R.string.main_left_menu_qxrk))) {
            cityNo = tableObj.getCityNo();
            hideBtnFlag = true;
        } else {
            cityNo = null;
        }
        headlinesdb = new Headlinesdb(MyApplication.context);

        topdb = new Topdb(MyApplication.context);

        this.nowTime = System.currentTimeMillis();
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        isFrist = true;
    }

    @Override
    public void getViewData() {
        // The list, banner header and listeners are built only while isFrist is true, so later
        // getViewData calls after the first refresh do not add a second header or reset the data.
        if (isFrist) {
            pageIndex = 1;
            entitiesList.clear();

            mListView = (SingleLayoutListView) view.findViewById(R.id.mListView);
            mylistAdapter = new HeadlinesListAdapter(MyApplication.context,
                    entitiesList, cityNo);

            // 轮播
            banderView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.bander, null);

            topFrameLayout = (FrameLayout)banderView.findViewById(R.id.PictureGuidLayout);
            // The banner starts hidden and is only shown by setTopFillData once a response carries
            // a non-empty top list.
            topFrameLayout.setVisibility(View.GONE);
            banderView.setVisibility(View.GONE);
            viewFlow = (ViewFlow) banderView.findViewById(R.id.viewflow);
            setViewFlowHeight();

            // The banner is added as a header before setAdapter, so it sits above the data rows
            // and shifts their positions, which onItemClick compensates for.
            mListView.addHeaderView(banderView);

            mListView.setAdapter(mylistAdapter);

            mListView.setOnRefreshListener(onRefreshListener);
            mListView.setOnLoadListener(onLoadMoreListener);
            mListView.setOnItemClickListener(onItemClickListener);

            // Load-more stays off until a refresh response returns a full page (see the PAGE_SIZE
            // check in onSuccess).
            mListView.setCanLoadMore(false);
            mListView.setCanRefresh(true);
            mListView.setAutoLoadMore(true);
            mListView.setDoRefreshOnUIChanged(true);

            mListView.pull2RefreshManually();
        }
        super.getViewData();
    }

    /**
     * 设置置顶图片的数据,并刷新页面UI
     * 
     * @param headlinesTopInfosList
     */
    private void setTopFillData(List<HeadlinesTopInfo> headlinesTopInfosList) {
        // Replaces the shared top list with the response's list, even when it is null or empty, in
        // which case the banner is hidden again.
        headlinesTopList = headlinesTopInfosList;
        if (null != headlinesTopList && !headlinesTopList.isEmpty()) {
            banderView.setVisibility(View.VISIBLE);
            topFrameLayout.setVisibility(View.VISIBLE);
            banderAdapter = new ImageAdapter(MyApplication.context,
                    headlinesTopList, tableObj.getFun(), tableObj.getStyle(), title, cityNo, hideBtnFlag);
            viewFlow.setAdapter(banderAdapter);
            viewFlow.setmSideBuffer(headlinesTopList.size()); // 实际图片张数
            viewFlow.setTimeSpan(4500);
            // Starts the flow at an index of size * 1000, for example 3000 for three top images.
            viewFlow.setSelection(headlinesTopList.size() * 1000);
            if (headlinesTopList.size() > 0)
                viewFlow.startAutoFlowTimer(); // 启动自动播放
            else
                viewFlow.stopAutoFlowTimer(); // 停止自动播放
        } else {
            banderView.setVisibility(View.GONE);
            topFrameLayout.setVisibility(View.GONE);
        }
    }

    // 设置监听器
    private SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            // Only the first refresh is sent as INIT; every later pull-down is sent as REFSH. Both
            // replace the list in onSuccess.
            getHttppData(isFrist ? FusionCode.INIT : FusionCode.REFSH);
            isFrist = false;
        }
    };
    // 设置监听器
    private SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request; onSuccess and onFailure roll it back when
            // nothing is added.
            pageIndex++;
            getHttppData(FusionCode.MORE);
        }
    };
    // 点击条目跳转
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int index,
                long id) {
            // Subtracting 2 maps the clicked row back to entitiesList, treating two rows before
            // the first item as headers, one of which is the banner added in getViewData.
            HeadlinesListInfo entity = entitiesList.get(index - 2);
            String edition=entity.getEdition();
            System.out.println(cityNo+"   cityNo");
            int isTopic = entity.getIsTopic();// 专题(0不是/1是)
            // Topic items open the seminar screen with their id, picture and content, regardless
            // of edition.
            if (isTopic == 1) {// 专题(0不是/1是)
            	if(cityNo != null && cityNo.length() > 0){
            		Bundle bun = new Bundle();
	                bun.putString("id", entity.getId());
	                bun.putString("filelistitem", entity.getOriginalpic());
	                bun.putString("title", title);
	                bun.putString("fileContent", entity.getFileContent());
	                bun.putString("cityNo", cityNo);
	                openActivity(SeminarCityNoActivity.class, bun);
            	} else {
		            // isTopic=1话题进入话题页面
		
		            Bundle bun = new Bundle();
		            bun.putString("id", entity.getId());
		            bun.putString("filelistitem", entity.getOriginalpic());
		            bun.putString("title", title);
		            bun.putString("fileContent", entity.getFileContent());
		            openActivity(SeminarActivity.class, bun);
            	}
            } else {
                // Three-image and full-width editions open the picture preview instead of the
                // article detail.
                if (Constant.SANXIAOTU.equals(edition)
                        || Constant.TONGLAN.equals(edition)) {
                	if(cityNo != null && cityNo.length() > 0){
	                    Bundle bun = new Bundle();
	                    bun.putString("filelistitem", entity.getOriginalpic());
	                    bun.putString("title", entity.getTitle());
	                    bun.putString("fileContent", entity.getFileContent());
	                    bun.putString("cityNo", cityNo);
	                    openActivity(PicPreviewCityNoActivity.class, bun);
                	} else {
	                    Bundle bun = new Bundle();
	                    bun.putString("filelistitem", entity.getOriginalpic());
	                    bun.putString("title", entity.getTitle());
	                    bun.putString("fileContent", entity.getFileContent());
	                    openActivity(PicPreviewActivity.class, bun);
                	}
                } else {
                	if(cityNo != null && cityNo.length() > 0){
	                	Bundle bun = new Bundle();
	                    bun.putString("id", entity.getId() + "");
	                    bun.putString("fun", "1");
	                    bun.putString("style", "0");
	                    bun.putString("columnid", entity.getColumnid());
	                    bun.putString("title", title);
	                    bun.putString("newsDes", entity.getSummary());
	                    // The thumbnail URL is built from a city-specific base for cityNo; the
	                    // branch below uses the fixed SMALL_URL base instead.
	                    bun.putString("imgUrl", Constant.getSmallImageUrl(cityNo) + entity.getSmallpic());
	                    bun.putString("cityNo", cityNo);
	                    // 跳转内容详情
	                    openActivity(NewDetailCityNoActivity.class, bun);
                		
                	} else {
	                    Bundle bun = new Bundle();
	                    bun.putString("id", entity.getId() + "");
	                    bun.putString("fun", "1");
	                    bun.putString("style", "0");
	                    bun.putString("columnid", entity.getColumnid());
	                    bun.putString("title", title);
	                    bun.putString("newsDes", entity.getSummary());
	                    bun.putString("imgUrl", Constant.SMALL_URL + entity.getSmallpic());
	                    // 跳转内容详情
	                    openActivity(NewDetailActivity.class, bun);
                	}
                }
            }
        }
    };

    // 下拉刷新及加载更多共用
    public void getHttppData(final String isrefsh) {

        // Parameters are read now, before the request, so they reflect pageIndex and entitiesList
        // as they were when the refresh or load-more began.
        JSONObject jsonObject = getParams(isrefsh);
        MyApplication
                .getInstance()
                .getHttpUtils()
                .send(tableObj != null ? String.valueOf(tableObj.getId())
                        : "0",
                        HttpRequest.HttpMethod.POST,
                        Constant.GETARTICLE_URL
                                + Utility.jsonToStr(jsonObject),
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Object result = JsonController.getInstance()
                                        .getHeadlinesInfo(getActivity(),
                                                responseInfo.result);
                                // A String result means JsonController did not produce an entity;
                                // the list and banner are left unchanged and only the loading
                                // indicators are stopped.
                                if (result instanceof String) {
                                    mListView.onRefreshComplete();
                                    mListView.onLoadMoreComplete();
                                } else {
                                    HeadlinesEntity headlinesEntity = (HeadlinesEntity) result;
                                    List<HeadlinesListInfo> listEntities = headlinesEntity
                                            .getObj().getList();
                                    List<HeadlinesTopInfo> topListEntities = headlinesEntity
                                            .getObj().getTop();

                                    // 刷新或第一次加载
                                    if (FusionCode.INIT.equals(isrefsh)
                                            || FusionCode.REFSH.equals(isrefsh)) {

                                        // list数据与top数据都不能丢
                                        if (listEntities != null) {
                                            // A refresh replaces the whole list rather than
                                            // merging, so items loaded by earlier load-mores are
                                            // dropped.
                                            entitiesList.clear();
                                            entitiesList.addAll(listEntities);
                                            mylistAdapter.notifyDataSetChanged();
                                            saveListdb(headlinesEntity);

                                            // A page shorter than PAGE_SIZE is taken to be the
                                            // last one, so load-more is turned off; a full page
                                            // turns it on.
                                            if (listEntities.size() < FusionCode.PAGE_SIZE)
                                                mListView
                                                        .setCanLoadMore(false);
                                            else
                                                mListView.setCanLoadMore(true);
                                        } else {
                                            // 请求不到数据，没有什么能显示
                                            mListView.setCanLoadMore(false);
                                        }
                                        // A null top list leaves the existing banner as it was; an
                                        // empty one hides it through setTopFillData.
                                        if (topListEntities != null) {
                                            // 设置top数据
                                            saveTopdb(headlinesEntity);
                                            setTopFillData(topListEntities);
                                        }
                                        mListView.onRefreshComplete();
                                        mListView.onLoadMoreComplete();

                                    } else if (isrefsh.equals(FusionCode.MORE)) {
                                        // 每次返回的数据别覆盖了，每次都是history数据
                                        if (listEntities != null) {
                                            // The count is taken before de-duplication, so the
                                            // end-of-list check below uses what the server
                                            // returned. For example, if a full page arrives with 3
                                            // items already shown, only the rest are appended, but
                                            // load-more stays on because pageSize still equals
                                            // PAGE_SIZE.
                                            int pageSize = listEntities.size();// 去重前的条数
                                            // 去掉已有的条目后追加
                                            for (int ii = entitiesList.size() - 1; ii >= 0; ii--) {
                                                String code = entitiesList.get(
                                                        ii).getId();
                                                for (int j = listEntities
                                                        .size() - 1; j >= 0; j--) {
                                                    String code2 = listEntities
                                                            .get(j).getId();
                                                    if (code.equals(code2)) {
                                                        listEntities.remove(j);
                                                    }
                                                }
                                            }

                                            entitiesList.addAll(listEntities);
                                            mylistAdapter.notifyDataSetChanged();
                                            if (pageSize < FusionCode.PAGE_SIZE) {// 每次请求10个数据，如果小于10个说明已经加载完了
                                                mListView
                                                        .setCanLoadMore(false);
                                            }
                                        } else {
                                            // No list in a MORE response is treated like an empty
                                            // page: the page number is rolled back and load-more
                                            // remains as it was.
                                            pageIndex--;// 没数据就显示原先的数据
                                        }
                                        mListView.onRefreshComplete();
                                        mListView.onLoadMoreComplete();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // Only a failed load-more re-enables load-more and undoes the page
                                // increment; a failed refresh keeps the current list and page.
                                if (isrefsh.equals(FusionCode.MORE)) {
                                    mListView.setCanLoadMore(true);
                                    pageIndex--;
                                }
                                // The toast is skipped once the fragment is detached from its
                                // activity, but the list indicators are still reset below.
                                if (getActivity() != null) {
                                    showShortToast(context
                                            .getString(R.string.network_warn));
                                }
                                mListView.onRefreshComplete();
                                mListView.onLoadMoreComplete();

                            }
                        });

    }

    private JSONObject getParams(String isrefsh) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request always sends the fixed cityNo value "16", independent of the cityNo
            // field.
            jsonObject.put("cityNo", "16");
            // Without a tableObj the request still goes out, with empty fun and style and column
            // "0".
            if (tableObj != null) {
                jsonObject.put("fun", String.valueOf(tableObj.getFun()));
            	jsonObject.put("style", String.valueOf(tableObj.getStyle()));
                jsonObject.put("columnId", String.valueOf(tableObj.getId()));
            } else {
                jsonObject.put("fun", "");
            	jsonObject.put("style", "");
                jsonObject.put("columnId", "0");
            }
            jsonObject.put("psize", FusionCode.PAGE_SIZE + "");
            // Only load-more sends the current pageIndex; INIT and REFSH always ask for page 1.
            if (isrefsh.equals(FusionCode.MORE)) {
                jsonObject.put("curpage", pageIndex + "");
            } else {
                jsonObject.put("curpage", "1");
            }
            // This flag follows the current list, not the caller: any request made while items are
            // shown, including a pull-down refresh, is sent with MORE here.
            if (entitiesList.isEmpty()) {
                jsonObject.put("isrefsh", FusionCode.INIT);
            } else {
                jsonObject.put("isrefsh", FusionCode.MORE);
            }

            jsonObject.put("ip", Utility.getIp(getActivity()));
            // lastTime is only read here; it keeps its initial value unless assigned elsewhere.
            jsonObject.put("ctime", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Records when the list was last refreshed, using a preference key made from "t_" followed by
     * fun, style and column id. A null tableObj fails here, unlike in getParams.
     */
    private void saveListdb(HeadlinesEntity headlinesEntity) {
        // 记录列表数据的更新时间
        String fun = String.valueOf(tableObj.getFun());
    	String style = String.valueOf(tableObj.getStyle());
        String columnId= String.valueOf(tableObj.getId());
        PreferenceUtil.saveValue(MyApplication.context, Constant.NODE,
                "t_" + fun+style+columnId,
                System.currentTimeMillis());
    }

    /**
     * Writes the same preference key as saveListdb, so when both run on one refresh the later
     * call's time is the one kept. Like saveListdb, it throws if tableObj is null.
     */
    private void saveTopdb(HeadlinesEntity headlinesEntity) {
        // 记录置顶数据的更新时间
        String fun = String.valueOf(tableObj.getFun());
    	String style = String.valueOf(tableObj.getStyle());
        String columnId= String.valueOf(tableObj.getId());
        PreferenceUtil.saveValue(MyApplication.context, Constant.NODE,
                "t_" + fun+style+columnId,
                System.currentTimeMillis());
    }
}
