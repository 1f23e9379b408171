/*
 * An activity for editing the company profile as a reorderable list of lines loaded from the
 * database. When the database holds no lines, it seeds six blank ones, hides the back button,
 * ignores the system back press, and sends Done through the tax selection screen before saving.
 * Saving deletes the stored profile and writes every current line back in list order. Callers open
 * it through start, which stores the callback that receives the company name when Done is pressed.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.DbBitmapUtility
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.RecyclerAdaptors
import au.com.aldafen.sharedliberaray.SwipeGestureDragDrop

import java.util.Collections

class CompanyProfile : AppCompatActivity() {
    /**
     * True only when the database returned no profile lines at creation. It blocks the system back
     * press and hides the back button, so Done is the only way out.
     */
    private var isFirstTime: Boolean = false
    private lateinit var addBtn: ImageButton
    lateinit var adaptor: RecyclerAdaptors.ProfileRecyclerAdaptor
    lateinit var profileItems: ArrayList<DataTypes.CompanyProfileLine>
    companion object {
        // Set by start and cleared by the done and back buttons. The system back press finishes
        // through super.onBackPressed without changing it.
        var running = false
        // This is set by start before the activity launches and is called from the done button.
        // Opening the activity any other way leaves it unset, and done then reports nothing.
        private lateinit var completion: (companyName:String) -> Unit

        // Reports whether start has ever assigned the callback, so done can skip it instead of
        // throwing on an uninitialised lateinit.
        private fun hasCompletion() = ::completion.isInitialized

        fun start(context: Context, initCompletion: (companyName:String) -> Unit) {
            completion = initCompletion
            val intent = Intent(context, CompanyProfile::class.java)
            running = true
            context.startActivity(intent)
        }
    }
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if(isFirstTime){
            return
        }
        // Back is refused while any NAME line has empty text. If no NAME line exists, for example
        // after one is swiped away, back proceeds.
        profileItems.forEach {
            if(it.type == DataTypes.ProfileEntryType.NAME){
                if(it.text.isEmpty()) {
                    Dialogs().showAlertBtn(
                        this,
                        getString(au.com.aldafen.sharedliberaray.R.string.alert_warning),
                        getString(au.com.aldafen.sharedliberaray.R.string.alert_no_company)
                    )
                    return
                }
            }
        }
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_profile)
        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this,R.color.gray_background)
        initViews()
    }
    private fun saveAction(){
        val db = DatabaseHandler(this)
        // Clearing first means the stored profile becomes exactly the current list, including
        // reordered, added and deleted lines.
        db.deleteCompanyProfile()
        profileItems.forEach {item ->
            db.addProfileItem(item)
        }
    }
    private fun initProfileFirstTimeUse(){
        isFirstTime = true
        // Seeds logo, name, two address lines, email and phone, in that order, each with empty
        // text and no image bytes.
        profileItems.add(DataTypes.CompanyProfileLine(0,"", DataTypes.ProfileEntryType.LOGO, byteArrayOf()))
        profileItems.add(DataTypes.CompanyProfileLine(0,"", DataTypes.ProfileEntryType.NAME, byteArrayOf()))
        profileItems.add(DataTypes.CompanyProfileLine(0,"", DataTypes.ProfileEntryType.ADDRESS1, byteArrayOf()))
        profileItems.add(DataTypes.CompanyProfileLine(0,"", DataTypes.ProfileEntryType.ADDRESS2, byteArrayOf()))
        profileItems.add(DataTypes.CompanyProfileLine(0,"", DataTypes.ProfileEntryType.EMAIL, byteArrayOf()))
        profileItems.add(DataTypes.CompanyProfileLine(0,"", DataTypes.ProfileEntryType.PHONE, byteArrayOf()))
    }
    fun openGalleryForImage() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent,100)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code leaves the list untouched.
        if (resultCode == RESULT_OK && requestCode == 100){
            val selectedUri = data?.data
            selectedUri?.let { uri ->
                val logoImage = if (Build.VERSION.SDK_INT < 28) {
                    MediaStore.Images.Media.getBitmap(contentResolver, uri)
                } else {
                    val source = ImageDecoder.createSource(contentResolver, uri)
                    ImageDecoder.decodeBitmap(source)
                }
                // Every LOGO line receives the encoded image. If no LOGO line is left, the picked
                // image is discarded.
                profileItems.forEach {
                    if(it.type == DataTypes.ProfileEntryType.LOGO){
                        it.hasImage = true
                        it.imageBytes = DbBitmapUtility.getBytes(logoImage)
                        adaptor.notifyDataSetChanged()
                    }
                }
            }
        }
    }
    private fun initViews(){
        profileItems = DatabaseHandler(this).queryProfileItems()
        if(profileItems.isEmpty()) {
            initProfileFirstTimeUse()
        }
        val profileListRecyclerView = findViewById<RecyclerView>(R.id.profile_list)
        profileListRecyclerView.layoutManager = LinearLayoutManager(this)
        adaptor = RecyclerAdaptors.ProfileRecyclerAdaptor(this, profileItems)
        adaptor.setImageSelection {
            openGalleryForImage()
        }
        val itemTouchHelperCallback: ItemTouchHelper.Callback = object : SwipeGestureDragDrop(this) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Dragging row 3 onto row 2 swaps entries 3 and 2 of profileItems before the whole
                // list is redrawn. Returning false means ItemTouchHelper does not treat it as a
                // completed move.
                val from = viewHolder.absoluteAdapterPosition
                val to = target.absoluteAdapterPosition
                Collections.swap(profileItems, from, to)
                adaptor.setList(profileItems)
                adaptor.notifyDataSetChanged()
                return false
            }
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Only a swipe to the left deletes a row. Other swipe directions leave the list
                // unchanged.
                if (direction == ItemTouchHelper.LEFT) {
                    adaptor.deleteItem(viewHolder.absoluteAdapterPosition)
                }
            }
        }
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(profileListRecyclerView)
        profileListRecyclerView.adapter = adaptor
        addBtn = findViewById(R.id.profile_new)
        addBtn.setOnClickListener{
            // Each tap appends a blank free-text line at the end of the list.
            profileItems.add(DataTypes.CompanyProfileLine(0,"", DataTypes.ProfileEntryType.TEXT, byteArrayOf()))
            adaptor.notifyDataSetChanged()
        }
        findViewById<Button>(R.id.company_profile_done_btn).setOnClickListener {
            // The last NAME line with text supplies the name. With none, the callback receives an
            // empty string.
            var companyName = ""
            profileItems.forEach {
                if((it.type == DataTypes.ProfileEntryType.NAME)&&(it.text.isNotEmpty())){
                    companyName = it.text
                }
            }
            running = false
            if(isFirstTime){
                // On first use, saving, the callback and finishing all wait until the tax
                // selection screen invokes this lambda.
                TaxSelectActivity.start(this) { // This starts the Tax selection screen, then we update our database
                    saveAction()
                    if (hasCompletion()) completion(companyName)
                    finish()
                }
            } else {
                saveAction()
                if (hasCompletion()) completion(companyName)
                finish()
            }
        }
        findViewById<ImageButton>(R.id.company_profile_back_btn).apply {
            setOnClickListener {
                running = false
                finish()
            }
            // Hidden on first use so the user cannot leave before a profile is saved.
            visibility = if(isFirstTime) View.GONE else View.VISIBLE
        }
    }
}
