/*
 * Shows one asset's detail screen and starts its downloads and votes. onCreate keeps the saved
 * bundle, wires the related-asset grid and a download focus listener, then runs an AssetLoader on
 * a new thread. loadAsset resolves the asset from the launching intent or the saved bundle, starts
 * a VoteLoader thread, merges detail counts from AssetService into the asset and posts them to
 * dataHandler. initViews reads the asset field, so it depends on loadAsset having set it.
 * Downloads pass through startDownloadWithPathCheck, which may show a storage-path dialog before
 * startDownload; both startDownload and downloadEpisode record the episode and then run a task
 * inside a LoadingDialog.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.ksactivity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetActivity extends BaseActivity {
	/**
	 * Tag passed to LogUtil.log by the methods below; initViews logs one message under a different
	 * literal tag.
	 */
	String logTag = "AssetActivity";
	
	private final int optionZero = 0;
	private final int optionOne = 1;
	private final int optionTwo = 2;
	
	private final int typeZero = 0;
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 4;
	
	/**
	 * Holds this activity once onCreate runs; it is the Context for dialogs, image loads and
	 * intents, so it is null before onCreate.
	 */
	AssetActivity context;		
	/**
	 * Current asset, filled by loadAsset and written to the saved state; initViews,
	 * openTwoCodeDialog and vote each check it for null first.
	 */
	com.allavel.common.model.Asset asset =  null;
	private LocalActivityManager localActivityManager = null;	
	ImageView assetImageView = null;
	public String title = "";
	/**
	 * Message.what codes for dataHandler: stateZero carries the vote-count map from loadAsset and
	 * stateTwo reports an asset already voted on. stateOne and stateOneB share the value 1.
	 */
	protected final int stateOne = 1;
	protected final int stateZero = 0;
	protected final int stateOneB = 1;
	protected final int stateTwo = 2;
	DownloadService downloadService = null;
	/**
	 * bindDownloadService binds with whatever this holds at the time of the call, and onDestroy
	 * unbinds it when serviceBound is set.
	 */
	ServiceConnection serviceConnection = null;
	private boolean serviceBound = false;
	/**
	 * Bundle from onCreate, kept so loadAsset can restore the asset when getIntent returns null.
	 */
	private Bundle savedInstanceState;
	private com.allavel.common.ImageLoader imageLoader = null;	
	public boolean autoLoad = true;
	
	/**
	 * Receives what = 2 with a text in obj (sendToastMessage) and what = 4 with no payload when
	 * downloading is not available.
	 */
	Handler toastHandler = new DownloadMessageHandler(this);
	
	Handler dataHandler = new VoteHandler(this);
	
	View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);
	
	/**
	 * First program returned by the latest loadProgram call; each call overwrites it.
	 */
	com.allavel.common.model.Program program = null;

	/**
	 * Fetches the programs for an asset in a time window and resolves the first one into playable
	 * links. A null list throws the network-error FetchException and an empty list throws the
	 * not-found one. A link URL holding '|' after its first character is split: the first segment
	 * is resolved into the ProgramLinks and the URLs of each later segment are appended to it. For
	 * "a|b|c" the links come from a, then the URLs of b and c are added. A URL that starts with
	 * '|' takes the single-link path.
	 */
	final com.allavel.common.model.ProgramLinks loadProgram(int asset_id,long from_unixtime,long to_unixtime,String service_id)throws com.allavel.common.FetchException {
		List<com.allavel.common.model.Program> programs = com.allavel.common.api.AssetService.getPrograms(getApplication(), asset_id, from_unixtime, to_unixtime, service_id);
		if(programs==null)
			throw new com.allavel.common.FetchException(getString(R.string.epg_exception_networkerror));
		else if(programs.size()==0){
			throw new com.allavel.common.FetchException(getString(R.string.epg_exception_notfound));
		}
		
		program = programs.get(0);
		try {
   		    com.allavel.common.model.ProgramLinks ep = null;
	   		// indexOf > 0 rather than >= 0, so a '|' at position 0 alone does not trigger
	   		// splitting.
	   		if(program.getLinkUrl().indexOf("|")>0) {
	   			// split takes a regex, so the pipe must be escaped; a bare "|" would match the
	   			// empty string.
	   			String[] linkUrls = program.getLinkUrl().split("\\|");
	   			for(int i=0;i<linkUrls.length;i++) {
	   				String linkUrl = linkUrls[i];
	   				// The resolve branch runs until ep is non-null. If resolving a segment returns
	   				// null, the next segment is resolved as the base instead of being appended.
	   				if(ep == null){
	   					// Copies the channel, source, program id and start time onto a fresh
	   					// Program so the shared program field keeps its full link URL.
	   					com.allavel.common.model.Program p = new com.allavel.common.model.Program();
	   					p.setChannelName(program.getChannelName());
	   					p.setSourceName(program.getSourceName());
	   					p.setProgramId(program.getProgramId());
	   					p.setStartTime(program.getStartTime());
	   					p.setLinkUrl(linkUrl);		   					
	   					ep = com.allavel.common.LinkResolver.resolve(getApplication(), p, false); 		
	   				}	
	   				else{
	   		   			ArrayList<String> urls;
						// A failure in a later segment is only printed, so the remaining segments
						// are still appended and the base links are still returned.
						try {
							urls = com.allavel.common.LinkResolver.resolveUrls(linkUrl,getApplication(),program.getSourceName());
		   					ep.getUrls().addAll(urls);  
						} catch (com.allavel.common.FetchException e) {
							e.printStackTrace();
						}
	   					
	   				}
	   			}
	   		}
	   		else{
	   			ep = com.allavel.common.LinkResolver.resolve(getApplication(), program, false);
				
	   		}
   		    return ep;
		} catch (com.allavel.common.FetchException e1) {
			throw e1;
		} 
	}
	
	/** Posts a text message to the toast handler. */
	static void sendToastMessage(AssetActivity activity, String text) {
		Message msg = Message.obtain(activity.toastHandler);
		// Code 2 tells toastHandler that obj holds the text to show.
		msg.what = 2;
		msg.obj = text;
		msg.sendToTarget();
	}
	
	/**
	 * Checks whether downloading is allowed, using the partner-specific AppUtil check when the
	 * partner resource matches one value and the general check otherwise. When it is not allowed,
	 * the method posts what = 4 to toastHandler and stops. Otherwise it records the episode in
	 * history, then lets a LoadingDialog run DownloadLinkLoader, with listeners for cancel and
	 * error.
	 */
	final void startDownload(final com.allavel.common.model.Episode episode, final String linkUrl) {
		boolean isAvailable = false;
		if("tcltv".equals(getString(R.string.partner))) 
			isAvailable = com.allavel.common.AppUtil.canDownloadOnTcl();
		else
			isAvailable = com.allavel.common.AppUtil.canDownload();
		if(!isAvailable) {
			Message msg = Message.obtain(toastHandler);
			msg.what = 4;
			msg.sendToTarget();
			return;
		}
		
		// The index and title stay at 0 and "" when asset is null, and the episode is read only
		// when asset is non-null; record is called in both cases.
		int episodeIdx = 0;
		String episodeTitle = "";
		if(asset != null) {
			episodeIdx = episode.getIndex();
			episodeTitle = episode.getTitle();
		}
		com.allavel.download.history.EpisodeRecorder.getInstance().record(asset, getApplication(), episodeIdx, episodeTitle);
		
		final com.allavel.common.dialog.LoadingDialog loadingDialog = new com.allavel.common.dialog.LoadingDialog(context);
		loadingDialog.setMessage("下载视频文件获取中...");
		loadingDialog.setTask(new DownloadLinkLoader(this, episode, linkUrl));
		loadingDialog.setCancelListener(new DownloadCancelListener(this));
		loadingDialog.setErrorListener(new DownloadErrorListener(this));
		loadingDialog.start();
	}
	
	public final com.allavel.common.model.Asset getAsset() {
		return asset;
	}
	
	/**
	 * Returns at once; VoteLoader runs on its own thread with the asset id and type.
	 */
	protected void loadAssetAsync(long assetid, int assettype){
		new Thread(new VoteLoader(this, assetid, assettype)).start();	
	}
	
	/**
	 * Adapter for the related-asset grid; it keeps the same list it passes to ArrayAdapter, so
	 * getView and the adapter read the same items.
	 */
	private final class AssetAdapter extends ArrayAdapter<com.allavel.common.model.Asset> {

		private List<com.allavel.common.model.Asset> items;
		public AssetAdapter(Context context, List<com.allavel.common.model.Asset> items) {
			super(context, R.layout.relation_assetrow, items);
			this.items = items;
		}
		
		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = 
					(LayoutInflater)AssetActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.relation_assetrow, null);
		    }
			  
			final com.allavel.common.model.Asset asset = items.get(position);	

		    if (asset != null) {
		    	ImageView imageView = (ImageView)v.findViewById(R.id.assetPoster);
		    	if(imageView != null) {
		    		// The placeholder is set and the view is tagged with the image URL before the
		    		// load starts. When loadDrawable returns a cached drawable it replaces the
		    		// placeholder at once; otherwise the placeholder stays and
		    		// RelationImageCallback gets the later result.
		    		imageView.setImageResource(R.drawable.assetrow_loading_bg);
		    		imageView.setTag(asset.getImageUrl());
		    		Drawable cachedImage = imageLoader.loadDrawable(context, asset.getImageUrl(), getResources().getDrawable(R.drawable.assetrow_loading_bg),
		    			new RelationImageCallback(this));
					
					if(cachedImage != null) {
						imageView.setImageDrawable(cachedImage);
					}
		    	}

		   
		    	ImageView imageView1 = (ImageView)v.findViewById(R.id.chaoqing);
		    		if (imageView1 != null) {
		    			// Definition value 2 shows the chaoqing badge; any other value hides it.
		    			if(asset.getDefinition()==2){
		    				imageView1.setVisibility(View.VISIBLE);
		    			}else{
		    				imageView1.setVisibility(View.GONE);
		    			}
		    			
		    		}	    	
		    	
		    	//Assetname
		    	TextView assetNameTextView = (TextView)v.findViewById(R.id.assetname_tv);
		    		if (assetNameTextView != null) {
		    			// Type 12 shows the alias name when it is non-empty; every other case
		    			// shows the title.
		    			if(asset.getType() == 12&& asset.getAliasName() != null && asset.getAliasName().length() > 0) assetNameTextView.setText(asset.getAliasName());
		    			else {
		    				assetNameTextView.setText(asset.getTitle());
		    			}
		    		}
		    		
		    		//Asset Total
		    		TextView assetTotalTextView = (TextView)v.findViewById(R.id.assetTotal);
		    		if(assetTotalTextView != null) {
		    			// Cleared and hidden first so a recycled row does not keep the previous
		    			// asset's total; type 10 stays hidden.
		    			assetTotalTextView.setText("");
		    			assetTotalTextView.setVisibility(View.GONE);
		    		}
		    		
		    		String assetTotal = "";
		    		if(assetTotalTextView != null && asset.getType() != 10) {
		    			assetTotalTextView.setVisibility(View.VISIBLE);
		    			// For types 11, 13 and 16 the template depends on finish state: 0 gives
		    			// no_finished, 2 gives lacked, and anything else gives finished, with
		    			// {total} replaced. For example, type 11 with state 1 and total 40 gives
		    			// the finished text with 40. State 0 with total 0 is replaced by a fixed
		    			// label. Types with no branch here show an empty, visible text.
		    			if(asset.getType() == 11||asset.getType()==13||(asset.getType()==16)) {
		    				assetTotal = com.allavel.common.util.StringUtil.replace(asset.getFinishState()==0?getString(R.string.no_finished):(asset.getFinishState()==2?getString(R.string.lacked):getString(R.string.finished)),"{total}",String.valueOf(asset.getTotal()));
		    				if(asset.getFinishState() == 0 && asset.getTotal() == 0 ) assetTotal = "预告片";
		    			}
		    			else if(asset.getType() == 12) {
		    				assetTotal = getString(R.string.last_term);
		    					assetTotal += String.valueOf(asset.getShowtime());
		    			} else if(asset.getType() == 1201){
		    				String tmpl = asset.getFinishState()==1?getString(R.string.zyfinished):getString(R.string.no_zyfinished);
		    				assetTotal = com.allavel.common.util.StringUtil.replace(tmpl,"{total}",String.valueOf(asset.getTotal()));
		    			}
		    			assetTotalTextView.setText(assetTotal);
		    		}		    		    			   	
		    }
		    return v;
		}
	}
	
	/**
	 * Looks up the asset in AssetRepository by the intent's assetId extra, which defaults to 0.
	 * The saved bundle is used only when getIntent returns null; there the serialized asset wins
	 * and the saved id is the fallback.
	 */
	public void loadAsset() {
		Intent intent = getIntent();
		if(intent != null) {
			long newassetId = intent.getLongExtra("assetId", 0);

			asset = com.allavel.common.AssetRepository.getInstance().getAsset(getApplication(), newassetId);
		}
		else {
			if(savedInstanceState != null) {
				long assetId = savedInstanceState.getLong("assetId",0);
				asset = (com.allavel.common.model.Asset)savedInstanceState.getSerializable("asset");
				
				if(asset == null) {
					asset = com.allavel.common.AssetRepository.getInstance().getAsset(getApplication(), assetId);
				} 
			}
		}
		if(asset != null) {
			title = asset.getTitle();
			loadAssetAsync(asset.getId(),asset.getType());
			if(asset != null){
				// getAssetDetail runs on the calling thread. When it returns null, the asset keeps
				// its current counts and no message is posted.
				com.allavel.common.model.Asset csAsset = com.allavel.common.api.AssetService.getAssetDetail(getApplication(),asset.getType(),asset.getId());
				 if(csAsset!=null){
					 // Copying the counts into asset also means onSaveInstanceState serializes the
					 // refreshed values.
					 asset.setGoodRate(csAsset.getGoodRate());
					 asset.setRatingCount(csAsset.getRatingCount());
					 asset.setClickCount(csAsset.getClickCount());
					 asset.setUpdateInfo(csAsset.getUpdateInfo());
					 asset.setScore(csAsset.getScore());
					 asset.setGoodVoter(csAsset.getGoodVoter());
					 asset.setBadVoter(csAsset.getBadVoter());
					// String values under the keys goodrate, badvoter and goodvoter, posted with
					// what = stateZero.
					Map map = new HashMap();
					map.put("goodrate",""+csAsset.getGoodRate());
					map.put("badvoter",""+csAsset.getBadVoter());
					map.put("goodvoter",""+csAsset.getGoodVoter());
					Message msg = Message.obtain(dataHandler);
					msg.what=stateZero;
 					msg.obj=map;
 					msg.sendToTarget();
				}	
			}
		} 
	}

	/**
	 * Fills the poster and favorite button from asset and hooks up the two-code and vote buttons.
	 * Those last three listeners are set even when asset is null, and openTwoCodeDialog and vote
	 * then return early.
	 */
	public void initViews() {
		if(asset != null) {
			com.allavel.common.LogUtil.log("SingleAssetActivity", "Asset is " + asset.getName());
			
			assetImageView = (ImageView)findViewById(R.id.assetImage);
			assetImageView.setImageResource(R.drawable.assetrow_loading_bg);
			if(assetImageView != null) {
    			// Appending "?k=1" gives a cache key that differs from the plain URL used by the
    			// grid rows. The same string must be used for both the tag and the load.
    			assetImageView.setTag(asset.getImageUrl()+"?k=1");
    			Drawable cachedImage = imageLoader.loadDrawable(context, asset.getImageUrl()+"?k=1", 
    					getResources().getDrawable(R.drawable.assetrow_loading_bg), 
    					new AssetImageCallback(this));
    			if(cachedImage != null)
    				assetImageView.setImageDrawable(cachedImage);
    		}
    		else com.allavel.common.LogUtil.log(logTag, "imageView is null!");
			
    		// The last-play button takes focus first, which sets where navigation starts on this
    		// screen.
    		Button lastPlay = (Button)findViewById(R.id.lastplay_btn);
    		if(lastPlay != null) {
    			lastPlay.requestFocus();
    		}
    		
    		Button favorite = (Button)findViewById(R.id.favorite_btn);
    		
    		// A non-empty setting stored under the asset id in FavoriteManager's prefs means the
    		// asset is already a favorite.
    		String id = com.allavel.common.AppUtil.getSetting(getApplication(), com.allavel.common.favorite.FavoriteManager.PREFS_NAME, String.valueOf(asset.getId()));
			if(favorite != null) {
				if(id != null && !"".equals(id)) {
					// Unfinished assets of type 11 or 13 use the series wording for the button
					// label.
					if((asset.getType() == 11||asset.getType()==13) && asset.getFinishState() == 0) {
						favorite.setText(getString(R.string.label_favorited_btn_series));
					}
					else 
						favorite.setText(getString(R.string.label_favorited_btn));
					
					String usercode = com.allavel.common.util.StringUtil.getUsercode(getApplication());
					String tel_usercode = com.allavel.common.AppUtil.getTelUsercode(context);
					// The telephone usercode replaces the default one only for a tel user with a
					// non-empty value. The favorite is then added again under that code.
					if(com.allavel.common.AppUtil.isTelUser(context) && tel_usercode!=null && tel_usercode.length()>0){
						usercode = tel_usercode;
					}
					com.allavel.common.favorite.FavoriteManager.getInstance().addFavorite(getApplication(), usercode, new com.allavel.common.model.FavoriteAsset(asset));
				}
				else {
					if((asset.getType() == 11||asset.getType()==13) && asset.getFinishState() == 0) {
						favorite.setText(getString(R.string.label_favorite_btn_series));
					}
					else 
						favorite.setText(getString(R.string.label_favorite_btn));
				}	
				
				favorite.setOnClickListener(favoriteClickListener); 
			}					
		} else {
			com.allavel.common.LogUtil.log(logTag, "asset is null!");
			Toast.makeText(this, R.string.asset_is_null, Toast.LENGTH_SHORT).show();
		}
		
		Button button = (Button)findViewById(R.id.twocode_btn);
		if(button != null) {
			button.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					openTwoCodeDialog();
				}
			});
		}
		
		TextView goodBtn=(TextView)findViewById(R.id.votegood_btn);
		if(goodBtn!=null){
			goodBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
							vote("1");	
						}
					});
		}	
		TextView badBtn=(TextView)findViewById(R.id.votebad_btn);
		if(badBtn!=null){
			badBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
							vote("0");
						}
					});
		}
	}	 

	
	/**
	 * Builds the two-code URL by filling {assettype}, {assetid}, {showtime} and {idx} in
	 * TWO_CODE_URL, then opens TwoCodeDialogActivity with it.
	 */
	public final void openTwoCodeDialog() {
		if(asset == null) return;
		String twoCodeImgUrl = com.allavel.common.util.StringUtil.replace(Constants.TWO_CODE_URL, "{assettype}", asset.getType()+"");
		twoCodeImgUrl = com.allavel.common.util.StringUtil.replace(twoCodeImgUrl, "{assetid}", asset.getId()+"");
		twoCodeImgUrl = com.allavel.common.util.StringUtil.replace(twoCodeImgUrl, "{showtime}", asset.getShowtime());
		
		String lastPlayItem = com.allavel.common.AppUtil.getSetting(getApplication(), getString(R.string.lastplayassetitem), String.valueOf(asset.getId()));

		String idxStr = "";
		// A stored last-play value must contain a comma; its second field is used, so "a,b" gives
		// "b".
		if(lastPlayItem!=null && lastPlayItem.trim().length()>0){
			idxStr = lastPlayItem.split(",")[1];
		}else{
			// With no stored value, types 11, 13 and 16 use the total when finish state is 0 and
			// "1" otherwise; type 12 uses showtime; any other type uses the total. For example, an
			// unfinished type 13 with total 25 gives "25".
			if(asset.getType() == 11||asset.getType()==13||(asset.getType()==16 )){
				if(asset.getFinishState() == 0){
					idxStr = asset.getTotal()+"";
				}else if(asset.getFinishState() == 2){
					idxStr = "1";
				}else{
					idxStr = "1";
				}
			}else if(asset.getType() == 12){
				idxStr = String.valueOf(asset.getShowtime());			
			}else{
				idxStr = asset.getTotal()+"";
			}
		}
		
		twoCodeImgUrl = com.allavel.common.util.StringUtil.replace(twoCodeImgUrl, "{idx}", idxStr);
		
		Intent intent = new Intent();
		
		intent.setClass(context, TwoCodeDialogActivity.class);
		// CLEAR_TOP brings back an existing dialog activity already on the stack instead of
		// stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
		intent.putExtra("assetName", asset.getName());
        intent.putExtra("twoCodeStr", twoCodeImgUrl);
        intent.putExtra("isdetail", true);
        
    	startActivity(intent);		
    }
			
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		    
	}
	 
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Set before any listener or loader that reads context is created.
	    this.context = this;
	    
	    this.savedInstanceState = savedInstanceState;
	    
	    imageLoader = com.allavel.common.ImageLoader.getInstance();
	    
	    GridView gView = (GridView)findViewById(R.id.relationAsset_gv);
	    // The grid starts with an empty list.
	    AssetAdapter gridViewAdapter = new AssetAdapter(this, new ArrayList<com.allavel.common.model.Asset>());
	    gView.setAdapter(gridViewAdapter);
	    gView.setOnItemClickListener(new RelationItemClickListener(this));
	  
	    View downloadView = findViewById(R.id.downevent_tv);
	    downloadView.setOnFocusChangeListener(new DownloadFocusListener(this));
	    
	    // The loader starts only after the grid and focus listeners are wired.
	    Thread thread = new Thread(new AssetLoader(this));
	    thread.start();
	}
		
	
	final void bindDownloadService() {
		try {
			// startService comes before bindService so the service stays running after onDestroy
			// unbinds it. serviceBound becomes true even when bindService returns false; only an
			// exception clears it.
			Intent serviceIntent = new Intent(this, DownloadService.class);
			startService(serviceIntent);
			if(bindService(new Intent(this, DownloadService.class), this.serviceConnection, Context.BIND_AUTO_CREATE))
				com.allavel.common.LogUtil.log(logTag, "succeeding in binding service");
			else com.allavel.common.LogUtil.log(logTag, "failed in binding service");
			serviceBound = true;
		}
		catch(Exception e) {
			serviceBound = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unbinds only after a bind attempt that did not throw, and clears the flag so a second
		// call does nothing.
		if(serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
			
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
	   
	    
	    super.onPause();
	}
	
	
	@Override
	public void onResume() {
	    
	    
	    super.onResume();
	    
	    
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(asset != null) {
			// Both the id and the serialized asset are saved; loadAsset prefers the asset and
			// falls back to the id.
			outState.putLong("assetId", asset.getId());
			outState.putSerializable("asset", asset);
		}
	}
	
	/**
	 * While the boolean setting firstsetting_mediafiledir is false, shows a dialog with the
	 * download root and its free and total space before downloading. Otherwise it calls
	 * startDownload directly. The dialog's negative button carries the episode to
	 * MediaDirConfirmListener, and the positive button opens settings through
	 * MediaDirSettingListener.
	 */
	public final void startDownloadWithPathCheck(final com.allavel.common.model.Episode episode, final String linkUrl){
			boolean isShowSet = com.allavel.common.AppUtil.getBooleanSetting(getApplication(), "firstsetting_mediafiledir");
			
			if(!isShowSet){	
				String mediafiledir = com.allavel.common.AppUtil.getMediaFileDir();
				// Strips the app download-folder suffix to show the root and keeps a trailing
				// slash. For example, "/mnt/sdcard/D" with suffix "D" becomes "/mnt/sdcard/".
				if(mediafiledir.endsWith(getString(R.string.kuaishou_downloadDir))){
					mediafiledir = mediafiledir.substring(0, mediafiledir.lastIndexOf(getString(R.string.kuaishou_downloadDir)));
					if(!mediafiledir.endsWith("/")) mediafiledir +="/";
				}
				com.allavel.common.LogUtil.log(logTag,"ksMediaFileRootDir = "+mediafiledir);
				
		        String message = getString(R.string.quicksetting_download_mediafilepath_message);
		        message = com.allavel.common.util.StringUtil.replace(message, "{mediafiledir}", mediafiledir);				
				String freeSS = com.allavel.common.StorageUtil.formatSize(com.allavel.common.StorageUtil.getAvailableSize(mediafiledir));
				String storeSS  = com.allavel.common.StorageUtil.getTotalSizeText(mediafiledir);
				// When both sizes format as "0B", a fixed warning replaces the free/total text.
				if("0B".equals(freeSS)&& "0B".equals(storeSS)){
					message = com.allavel.common.util.StringUtil.replace(message, "{mediafiledirinfo}","空间0B 可能无法下载");
				}else{
					message = com.allavel.common.util.StringUtil.replace(message, "{mediafiledirinfo}","可用"+freeSS+"/共"+storeSS);
				}
				
		
				new AlertDialog.Builder(context).setIcon(getApplicationInfo().icon).setTitle(R.string.quicksetting_download_mediafilepath_title)
		        .setMessage(message)
		        .setNegativeButton(R.string.quicksetting_download_mediafilepath_yes, new MediaDirConfirmListener(this, episode, linkUrl))
		        .setPositiveButton(R.string.quicksetting_download_mediafilepath_no, new MediaDirSettingListener(this))
		        .create().show();
			}else{
				startDownload(episode, linkUrl);
			}	
	}	

	/**
	 * Like startDownload, but with no availability or path check and no loading message.
	 * downTaskState is passed on to EpisodeDownloadTask.
	 */
	public final void downloadEpisode(final com.allavel.common.model.Episode episode, final String linkUrl, final int downTaskState) {
	    int episodeIdx = 0;
		String episodeTitle = "";
		if(asset != null) {
			episodeIdx = episode.getIndex();
			episodeTitle = episode.getTitle();
			
		}
		com.allavel.download.history.EpisodeRecorder.getInstance().record(asset, getApplication(), episodeIdx, episodeTitle);
		final com.allavel.common.dialog.LoadingDialog loadingDialog = new com.allavel.common.dialog.LoadingDialog(context);
		loadingDialog.setTask(new EpisodeDownloadTask(this, episode, linkUrl, downTaskState));
		loadingDialog.setCancelListener(new EpisodeDownloadCancelListener(this));
		loadingDialog.setErrorListener(new EpisodeDownloadErrorListener(this));
		loadingDialog.start();
}

	/**
	 * Sends a vote ("1" for good, "0" for bad) at most once for each asset id stored in
	 * VOTE_PREFS. A stored value posts stateTwo instead of sending.
	 */
	public void vote(String refrence){
	    	String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	    	// An empty device id is replaced by the current time in milliseconds, so such votes
	    	// carry a different id each time.
	    	if(deviceId==null || deviceId.trim().length()==0){
	    		deviceId = String.valueOf(System.currentTimeMillis());
	    	}
	        WifiManager wifiMan = null;
	    	String wifiMac  = "";
	    	try {
				// The Wi-Fi MAC is best-effort and stays "" if the lookup throws. It fills both
				// the usercode and mac parameters.
				wifiMan = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				wifiMac = wifiMan.getConnectionInfo().getMacAddress();
			}
			catch(Exception ex) {
				
			}
	    	
	        // The device lookups above run before this check, even when there is no asset to vote
	        // on.
	        if(asset == null) return;
	        SharedPreferences sp=getSharedPreferences(Constants.VOTE_PREFS,MODE_PRIVATE);
			String assetId = ""+asset.getId();
			String cookValue = sp.getString(assetId,"");
			com.allavel.common.LogUtil.log("message", "type:"+refrence+"assetid="+assetId+"cookValue="+cookValue);
			if("".equals(cookValue)){
				String sentvoteUrl=Constants.VOTE_URL+"&assetid="+assetId+"&assettype="+asset.getType()+"&type="+refrence+"&usercode="+wifiMac+"&deviceid="+deviceId+"&mac="+wifiMac;
				com.allavel.common.LogUtil.log("sentvoteUrl=",sentvoteUrl);
				// The send runs on a VoteSender thread, so vote returns before the request
				// completes.
				new VoteSender(this,sentvoteUrl,refrence,wifiMac,deviceId,wifiMac).start();
			}else{
                 Message msg = Message.obtain(dataHandler);
			     msg.what=stateTwo;
				 msg.sendToTarget();
			}
	    }
	
}
