/*
 * Runs a feedback screen where the user selects reasons, types text and attaches photos, then
 * hands everything to a callback supplied by the caller. The launch call stores that callback
 * statically and passes the dark flag, reason list, config class and initial photo URIs through
 * the intent. In onCreate a config object is built from that class; it decides the theme, texts,
 * submit visibility, the submission itself and how the screen ends. Adding or replacing a photo
 * goes through a camera or picker activity, a background size check, and then a change to
 * photoUris on the UI thread. Submitting only sets a flag, and the next onStop finishes with a
 * SEND result.
 */
package androidx.appcompat.widget.alpha.activity

import adapter.PageConfigAdapter
import adapter.PhotoAdapter
import adapter.ReasonAdapter
import adapter.ReasonType
import app.util.SystemBarStyle
import app.util.SystemBarStyler2
import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.TypedArray
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import dialog.PhotoSourceDialog
import running.tracker.gps.map.R
import listener.FeedbackCallback
import model.FinishType
import model.SubmitState
import provider.AuthorityProvider
import utils.ImageHelper
import app.util.DebouncedClickListener
import java.io.File
import kotlin.concurrent.thread

class FeedbackActivity : AppCompatActivity() {

    /**
     * Built on first access, which is the first line of onCreate before super.onCreate, so the
     * intent must already carry the config class extra.
     */
    private val pageConfig: PageConfigAdapter by lazy{ createPageConfig()}
    private val isDark: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_IS_DARK, false)
    }
    /**
     * Like every view below, this is resolved lazily and must not be read before setContentView,
     * or findViewById returns null and the !! throws.
     */
    private val inputReason: EditText by lazy { findViewById<EditText>(R.id.input_reason)!! }

    private val submitButton: TextView by lazy { findViewById<TextView>(R.id.submit_button)!! }
    private val emptyStateView: TextView by lazy { findViewById<TextView>(R.id.empty_state_view)!! }

    private val reasonRecycler: RecyclerView by lazy { findViewById<RecyclerView>(R.id.reason_list)!! }
    /**
     * Created on first use in setupReasonList; its selection-change callback re-runs
     * updateViewState.
     */
    private val reasonAdapter: ReasonAdapter by lazy { createReasonAdapter() }

    /**
     * Set by the submit completion callback and consumed by onStop, which finishes the screen as a
     * successful send.
     */
    private var sendRequested = false
    private val photoRecycler: RecyclerView by lazy { findViewById<RecyclerView>(R.id.photo_list)!! }
    private val photoAdapter: PhotoAdapter by lazy { createPhotoAdapter() }

    /**
     * The same list is handed to PhotoAdapter's constructor; this activity adds, replaces and
     * removes entries and then calls notifyDataSetChanged itself.
     */
    private val photoUris = ArrayList<Uri>()
    /**
     * Slot that a pending camera or picker result should overwrite; -1 means the result is
     * appended.
     */
    private var pendingIndex = -1

    /**
     * Both flags are evaluated once on first access, so a later change of window mode is not seen
     * by this instance.
     */
    private val tabletMode: Boolean by lazy {
        ImageHelper.isTablet(this)
    }
    private val multiWindow: Boolean by lazy {
        ImageHelper.isMultiWindow(this)
    }
    /**
     * True only on a tablet outside multi-window; it selects the wide layout, the reason-row
     * alignment and the photo spacing rules.
     */
    private val isWideLayout: Boolean
        get() = tabletMode && !multiWindow

    override fun attachBaseContext(newBase: Context) {

        // The registered callback may supply a replacement context; with no callback the base
        // context is used unchanged.
        val context = feedbackListener?.let { it.wrapContext(newBase) }
             ?: newBase
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that every view inflated afterwards uses
        // it.
        val themeRes = pageConfig.getThemeRes(this, isDark)
        setTheme(themeRes)
        super.onCreate(savedInstanceState)

        // Initial photos are read from the intent only on a fresh start; after recreation the
        // saved list reaches photoAdapter.restoreUris in onRestoreInstanceState instead.
        if (savedInstanceState == null) {
            try {
                // Unchecked cast; any failure is logged and the photo list stays empty.
                val uriList: ArrayList<Uri>? =
                    intent.getSerializableExtra(EXTRA_URI_LIST) as ArrayList<Uri>?
                if (uriList != null) {
                    photoUris.addAll(uriList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setContentView(if (isWideLayout) R.layout.activity_feedback_wide else R.layout.activity_feedback)
        // 沉浸式状态栏与导航栏，导航栏颜色取自主题
        try {
            // The navigation bar color is read from attribute index 2 of this array, so the order
            // of these attributes matters.
            val typedArray: TypedArray =
                obtainStyledAttributes(themeRes, intArrayOf(R.attr.feedback_theme_color, R.attr.feedback_background_color, R.attr.feedback_navigation_bar_color))
            // Status bar color is 0 in both modes; the navigation bar gets the theme color only
            // when the config enables coloring, otherwise 0.
            SystemBarStyler2.applySystemBarStyles(
                window,
                if (isDark) SystemBarStyle.dark(0) else SystemBarStyle.light(0, 0),
                if (isDark) SystemBarStyle.dark(
                    if (pageConfig.isColorEnabled(this)) typedArray.getColor(2, 0) else 0
                )
                else SystemBarStyle.light(
                    0, if (pageConfig.isColorEnabled(this)) typedArray.getColor(2, 0) else 0
                )
            )
            typedArray.recycle()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // 键盘弹出时调整布局大小
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // 根据系统栏设置内边距
        val containerView: View = findViewById<View>(R.id.container)!!
        // Including the IME inset makes the container padding grow with the keyboard, which works
        // together with the adjust-resize mode set above.
        ViewCompat.setOnApplyWindowInsetsListener(containerView) { v, insets ->
            val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.ime())
            v.setPadding(
                innerPadding.left,
                innerPadding.top,
                innerPadding.right,
                innerPadding.bottom
            )
            Log.e("feedback", "FeedbackActivity insets bottom = " + innerPadding.bottom + " top = " + innerPadding.top)
            insets
        }

        // 初始化
        sendRequested = false
        // 请输入您的问题
        setupHintAndWatcher()
        // 问题
        setupReasonList()
        // 设置图片列表
        setupPhotoGrid()

        // 初始化显示布局
        updateViewState()

        // With no callback, nothing can be submitted, so the screen ends right away with
        // EXCEPTION; ending is left to pageConfig.onFinish.
        if (feedbackListener == null) {
            finishWithType(false, FinishType.EXCEPTION)
        } else {
            // 提交按钮
            submitButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onThrottledClick(v: View?) {
                    submitFeedback()

                }
            })

            // 标题
            val txtTitle = findViewById<TextView>(R.id.title)!!
            txtTitle.text = pageConfig.getTitle(this)
            // 返回按钮
            val btnBack = findViewById<ImageView>(R.id.btn_back)!!
            btnBack.setOnClickListener { v -> finishWithType(false, FinishType.BACK_BUTTON) }
        }
    }

    /**
     * Every text change re-evaluates whether the submit button or the empty-state view is shown.
     */
    private fun setupHintAndWatcher() {
        inputReason.hint = pageConfig.getHint(this)
        inputReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateViewState()
            }
        })
    }

    /**
     * The class extra must be present, because a null cast to Class<*> throws outside the try; a
     * class that has no public no-argument constructor or is not a PageConfigAdapter falls back to
     * a default PageConfigAdapter.
     */
    private fun createPageConfig(): PageConfigAdapter {
        val clazz  = intent.getSerializableExtra(EXTRA_ADAPTER) as Class<*>
        return try {
            clazz.getConstructor().newInstance() as? PageConfigAdapter
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: PageConfigAdapter()
    }

    /**
     * The reason list extra is cast without a check and must be present when the adapter is first
     * used.
     */
    private fun createReasonAdapter(): ReasonAdapter {
        return ReasonAdapter(isWideLayout, intent.getSerializableExtra(EXTRA_REASON_LIST) as ArrayList<ReasonType>) {
            updateViewState()
        }
    }

    /**
     * Tapping an existing photo opens the source dialog in exchange mode for that slot; the add
     * request opens it with index -1 so the result is appended.
     */
    private fun createPhotoAdapter(): PhotoAdapter {
        return PhotoAdapter(
            this, isDark, isWideLayout, photoUris, pageConfig.getPhotoHint(this), pageConfig,
            object : PhotoAdapter.Listener {
                override fun onAddPhoto(index: Int) {
                    showPhotoSourcePicker(true, index)
                }

                override fun onRemovePhoto(index: Int) {
                    removeImageAt(index)
                }

                override fun onAddPhotoRequested() {
                    showPhotoSourcePicker(false, -1)
                }
            })
    }

    /**
     * Request codes encode both source and mode: base+1 camera append, base+2 picker append,
     * base+3 camera replace, base+4 picker replace. Camera results are read from takePhotoUri
     * because the capture intent wrote to that URI, and picker results from the returned data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            var pickedUri: Uri? = null

            // 获取媒体文件路径
            when (requestCode) {
                FRAGMENT_REQUEST_CODE + 1, FRAGMENT_REQUEST_CODE + 3 -> pickedUri = takePhotoUri
                FRAGMENT_REQUEST_CODE + 2, FRAGMENT_REQUEST_CODE + 4 -> {
                    pickedUri = data?.data
                }
                else ->{}
            }
            if (pickedUri != null) {
                // Replacement needs a replace code and a pendingIndex still in range; for example,
                // index 2 with three photos is replaced, but if only two photos remain the result
                // is appended.
                val isExchange = ((requestCode == FRAGMENT_REQUEST_CODE + 3
                        || requestCode == FRAGMENT_REQUEST_CODE + 4)
                        && pendingIndex in 0..(photoUris.size - 1))
                // When replacing, the size check runs on a copy without the old photo so it does
                // not count toward the limit; when appending, the live list itself is passed.
                val uriList = if (isExchange) ArrayList(photoUris) else photoUris
                if (isExchange) {
                    uriList.removeAt(pendingIndex)
                }
                processImagesAsync(uriList, pickedUri) { saved ->
                    if (saved) {
                        if (isExchange) {
                            val listSize = photoUris.size
                            // The index is checked again because the list may have changed while
                            // the background check ran; if it no longer fits, the photo is
                            // appended.
                            if (pendingIndex in 0..(listSize - 1)) {
                                photoUris[pendingIndex] = pickedUri!!
                            } else {
                                photoUris.add(pickedUri!!)
                            }
                        } else {
                            photoUris.add(pickedUri!!)
                        }
                        photoAdapter.notifyDataSetChanged()
                        updateViewState()
                    } else {
                        // The rejection message includes the limit in megabytes, currently 20.
                        Toast.makeText(
                            this,
                            getString(R.string.image_size_limit, MAX_IMAGE_SIZE_MB.toString()),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } else {
            // A cancelled or failed result clears the pending slot so the next result is not taken
            // as a replacement.
            updatePendingIndex(-1)
        }
    }

    /**
     * Runs after onCreate has set up both adapters, so they can accept the restored state; a value
     * of the wrong type is logged and skipped.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        /* 恢复意见反馈选中状态 */
        var statList = savedInstanceState.getSerializable(KEY_REASON_STATE_LIST) ?: null
        if (statList != null) {
            try {
                reasonAdapter.restoreState(statList as ArrayList<ReasonType>?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        statList = savedInstanceState.getSerializable(KEY_URI_LIST) ?: null
        if (statList != null) {
            try {
                photoAdapter.restoreUris(statList as ArrayList<Uri>?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Restoring the camera URI lets a capture result delivered to a recreated instance still
        // find the file it was written to.
        val uri = savedInstanceState.getParcelable<Uri?>(KEY_TAKE_PHOTO_URI) ?: null
        if (uri != null) {
            takePhotoUri = uri
        }

        // 根据填写状态更新界面
        updateViewState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        /* 维护意见反馈选中状态 */
        outState.putSerializable(KEY_REASON_STATE_LIST, reasonAdapter.getState())
        // The live photo list is saved directly; takePhotoUri is saved only when a capture has
        // been started.
        outState.putSerializable(KEY_URI_LIST, photoUris)

        val uri = takePhotoUri
        if (uri != null) {
            outState.putParcelable(KEY_TAKE_PHOTO_URI, uri)
        }
    }

    private fun setupReasonList() {
        // The config chooses a flex layout, which wraps reasons into rows, or a plain vertical
        // list.
        val layoutManager =
            if (pageConfig.useFlexLayout(this)) FlexboxLayoutManager(this)
            else LinearLayoutManager(this)
        if (layoutManager is FlexboxLayoutManager) {
            layoutManager.setFlexDirection(0)
            // Wide layouts get justify-content value 1, others 0.
            layoutManager.setJustifyContent(
                if (isWideLayout) 1 else 0
            )
        }
        reasonRecycler.layoutManager = layoutManager
        reasonRecycler.adapter = reasonAdapter
        // Queues one more layout pass after the current frame.
        reasonRecycler.post { reasonRecycler.requestLayout() }
    }

    private fun setupPhotoGrid() {
        // 平板模式下从右向左排列
        class MyGridLayoutManager(
            context: Context?,
            spanCount: Int,
            orientation: Int,
            reverseLayout: Boolean
        ) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
            /**
             * Right-to-left filling is tied to tabletMode alone, so it applies on tablets even in
             * multi-window, where the decoration below switches to left offsets.
             */
            override fun isLayoutRTL(): Boolean {
                return tabletMode
            }
        }
        // 每行3个
        val layoutManager: GridLayoutManager = MyGridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false)

        // In the wide layout the photo list drops its start-to-start constraint (-1 is
        // ConstraintLayout's unset value).
        if (isWideLayout) {
            val layoutParams =
                photoRecycler.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.startToStart = -1
            photoRecycler.setLayoutParams(layoutParams)
        }

        photoRecycler.layoutManager = layoutManager
        photoRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing =
                resources.getDimension(R.dimen.photo_spacing).toInt()

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Example outside the wide layout: position 4 is in column 4 % 3 = 1, so it gets
                // side spacing, and because 4 >= 3 it is in the second row and also gets top
                // spacing; position 0 gets neither.
                val position = parent.getChildAdapterPosition(view)
                if (isWideLayout) {
                    outRect.left = this.spacing
                } else if (position % 3 > 0) {
                    if (tabletMode && multiWindow) {
                        outRect.left = spacing
                    } else {
                        outRect.right = spacing
                    }
                }
                if (position >= 3) {
                    outRect.top = spacing
                }
            }
        })
        photoRecycler.adapter = photoAdapter
    }

    /**
     * For example, with three photos index 1 gives pendingIndex 1 and true, while -1 or 3 give -1
     * and false; callers use the result to choose a replace or append request code.
     */
    private fun updatePendingIndex(index: Int): Boolean {
        val isValid = index >= 0 && index < photoUris.size
        pendingIndex = if (isValid) index else -1
        return isValid
    }

    /**
     * Set whenever a capture is attempted, and read when a base+1 or base+3 result comes back.
     */
    private var takePhotoUri: Uri? = null

    private fun submitFeedback() {
        val listener = feedbackListener
        if (listener != null) {
            // The style is published through the companion so getThemeStyle can return it after
            // this screen is gone.
            FeedbackActivity.themeStyle = pageConfig.getThemeStyle(this, isDark)
            val set = reasonAdapter.getSelectedReasons()
            pageConfig.submit(
                this, set, photoUris, inputReason, listener
            ) {
                // Runs only when the config reports completion; the actual finish waits for
                // onStop.
                sendRequested = true
            }
        }
    }

    private fun updateViewState() {
        // The config decides from the selected reasons, photos and text which of the three view
        // states applies.
        val state: SubmitState = pageConfig.getSubmitState(
            this, reasonAdapter.getSelectedReasons(),
            photoUris, inputReason
        )
        when (state) {
            SubmitState.GONE -> {
                emptyStateView.visibility = View.GONE
                submitButton.visibility = View.GONE
            }
            SubmitState.VISIBLE_NOCLICK ->{
                emptyStateView.visibility = View.VISIBLE
                submitButton.visibility = View.GONE
            }
            SubmitState.VISIBLE ->{
                emptyStateView.visibility = View.GONE
                submitButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Back ends through finishWithType so the config sees BACK_ON_KEY_DOWN; the key is reported as
     * not consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithType(false, FinishType.BACK_ON_KEY_DOWN)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A result is set only on success, and the static callback is cleared so later photo events
     * and submissions in this instance skip it; closing the screen is left to pageConfig.onFinish.
     */
    fun finishWithType(isSuccess: Boolean, finishType: FinishType) {
        if (isSuccess) {
            setResult(RESULT_CODE)
        }
        feedbackListener = null
        pageConfig.onFinish(this, finishType)
    }

    /**
     * The limit passed is 20 * 1024 * 1024 = 20971520 bytes; the saving work runs on a new thread,
     * and the callback is posted back to the UI thread because it changes the list and the views.
     */
    private fun processImagesAsync(
        uriList: ArrayList<Uri>,
        cameraUri: Uri?, callback: (Boolean) -> Unit
    ) {
        thread {
            val saved = ImageHelper.saveImage(
                this,
                uriList, cameraUri, MAX_IMAGE_SIZE_MB * 1024 * 1024
            )
            runOnUiThread { callback.invoke(saved) }
        }
    }

    /**
     * The keyboard is hidden before the dialog opens; the dialog's remove option deletes the slot
     * passed in as index.
     */
    private fun showPhotoSourcePicker(exchange: Boolean, index: Int) {
        // 关闭键盘
        ImageHelper.hideKeyboard(this, inputReason)
        PhotoSourceDialog.create(
            this,
            exchange,
            object : PhotoSourceDialog.Listener {
                override fun onTakePhoto() {
                    takePhoto(index)
                }

                override fun onPickImage() {
                    pickImage(index)
                }

                override fun onRemovePhoto() {
                    // 删除
                    removeImageAt(index)
                }
            }
        ).show()
    }

    /**
     * Checks whether the manifest declares CAMERA, not whether it has been granted; if it is not
     * declared, no runtime request is made.
     */
    private fun hasCameraPermission(): Boolean {
        try {
            val packageInfo = packageManager.getPackageInfo(
                packageName, PackageManager.GET_PERMISSIONS
            )
            val permissions = packageInfo.requestedPermissions
            if (permissions != null) {
                for (permission in permissions) {
                    if (Manifest.permission.CAMERA == permission) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun takePhoto(index: Int) {
        if (hasCameraPermission()) {
            // When a request is started, this call stops and resumes in
            // onRequestPermissionsResult, which calls takePhoto(-1), so a pending replacement
            // becomes an append.
            if (ImageHelper.requestPermission(this, Manifest.permission.CAMERA, PERMISSION_REQUEST_CAMERA)) {
                return
            }
        }
        val authority = AuthorityProvider.getAuthority(this)
        var uri: Uri? = null
        try {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Each capture gets a new cache file named after the current time in milliseconds.
            val photoFile = File(ImageHelper.getCacheDir(this), "${System.currentTimeMillis()}.jpg")
            uri = ImageHelper.getUri(this, authority, photoFile)

            // The grant flags together with the clip data give the camera app write access to the
            // content URI it must fill.
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            cameraIntent.clipData = ClipData.newRawUri("", uri)

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageHelper.getUri(this, authority, photoFile))

            if (feedbackListener != null) {
                feedbackListener!!.onEvent(2)
            }

            // The same index check decides between the replace (base+3) and append (base+1) codes.
            startActivityForResult(
                cameraIntent,
                if (updatePendingIndex(index)) FRAGMENT_REQUEST_CODE + 3
                else FRAGMENT_REQUEST_CODE + 1
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Assigned even if launching failed; it stays null when building the URI threw.
        takePhotoUri = uri
    }

    private fun pickImage(index: Int) {
        try {
            // ACTION_PICK is used when an app handles it; otherwise the document picker is opened
            // with an openable category.
            if (hasImagePicker(this)) {
                val pickImageIntent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                pickImageIntent.setType("image/* video/*")
                if (feedbackListener != null) {
                    feedbackListener!!.onEvent(3)
                }

                startActivityForResult(
                    pickImageIntent,
                    if (updatePendingIndex(index)) FRAGMENT_REQUEST_CODE + 4
                    else FRAGMENT_REQUEST_CODE + 2
                )
            } else {
                val pickImageIntent =
                    Intent(Intent.ACTION_OPEN_DOCUMENT)
                pickImageIntent.setType("image/* video/*")
                pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE)
                if (feedbackListener != null) {
                    feedbackListener!!.onEvent(3)
                }

                startActivityForResult(
                    pickImageIntent,
                    if (updatePendingIndex(index)) FRAGMENT_REQUEST_CODE + 4
                    else FRAGMENT_REQUEST_CODE + 2
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hasImagePicker(context: Context): Boolean {
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        val list: MutableList<ResolveInfo?> = context.packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        // True when at least one activity resolves the pick intent.
        return !list.isEmpty()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CAMERA -> {
                // An empty result array, which can occur when the request is interrupted, changes
                // nothing.
                if (grantResults.size > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        takePhoto(-1)
                    } else {
                        // If the system will no longer show a rationale after a denial, the
                        // callback is notified and the app settings screen is opened.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            if (feedbackListener != null) {
                                feedbackListener!!.onEvent(4)
                            }
                            ImageHelper.openSettings(this)
                        }
                    }
                }
            }
            else ->{}
        }
    }

    override fun onStop() {
        super.onStop()
        // The flag is cleared before finishing so that a later stop cannot report SEND a second
        // time.
        if (sendRequested) {
            sendRequested = false
            finishWithType(true, FinishType.SEND)
        }
    }

    private fun removeImageAt(index: Int) {
        // Indexes out of range are ignored, so a stale index from the dialog does nothing.
        if (index < 0 || index >= photoUris.size) {
            return
        }
        photoUris.removeAt(index)
        photoAdapter.notifyDataSetChanged()
        updateViewState()
    }

    companion object {

        // 提交反馈时使用的主题样式
        private var themeStyle = R.style.feedback_theme

        /**
         * Returns the style from the most recent submit, or the default feedback theme if none has
         * happened.
         */
        fun getThemeStyle():Int{
            return themeStyle
        }

        /**
         * Base for the four photo request codes, base+1 through base+4, decoded in
         * onActivityResult.
         */
        private const val FRAGMENT_REQUEST_CODE = 1000
        private const val ACTIVITY_REQUEST_CODE = 601
        private const val RESULT_CODE = 602
        private const val MAX_IMAGE_SIZE_MB = 20
        private const val KEY_REASON_STATE_LIST = "reasonStateList"
        private const val KEY_URI_LIST = "uriList"
        private const val KEY_TAKE_PHOTO_URI = "takePhotoUri"

        /**
         * Shared by all instances: set by launch, read throughout the screen, and cleared by
         * finishWithType.
         */
        private var feedbackListener: FeedbackCallback? = null
        fun setFeedbackListener(listener: FeedbackCallback?) {
            feedbackListener = listener
        }

        private const val EXTRA_IS_DARK = "isDark"
        private const val EXTRA_REASON_LIST = "reasonList"
        private const val EXTRA_URI_LIST = "picUriList"
        private const val EXTRA_ADAPTER = "adapter"
        private const val PERMISSION_REQUEST_CAMERA = 40

        fun launch(
            activity: Activity, isDark: Boolean, reasonList: ArrayList<ReasonType>,
            feedbackPageConfigAdapterClazz: Class<out PageConfigAdapter>,
            feedbackListener: FeedbackCallback,
            photoUriList: ArrayList<Uri>?
        ) {
            // The callback cannot travel in the intent, so it is stored statically before the
            // activity starts; the other arguments go in as extras.
            setFeedbackListener(feedbackListener)
            activity.startActivityForResult(Intent(activity, FeedbackActivity::class.java).apply {
                putExtra(EXTRA_IS_DARK, isDark)
                putExtra(EXTRA_REASON_LIST, reasonList)
                putExtra(EXTRA_ADAPTER, feedbackPageConfigAdapterClazz)
                putExtra(EXTRA_URI_LIST, photoUriList)
            }, ACTIVITY_REQUEST_CODE)
        }
    }
}
