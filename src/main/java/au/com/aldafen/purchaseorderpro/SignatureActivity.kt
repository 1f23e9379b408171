/*
 * Runs a signature editor. start stores the SignatureDetails and the completion in companion
 * fields, and onCreate reads them from there, because the Intent carries nothing. onCreate copies
 * the details into the form. Clear, the gallery pick and the drawing pad then change the
 * signature. Done writes every field back into the same details object, passes it to the
 * completion and closes the activity. Back closes without calling the completion.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import au.com.aldafen.purchaseorderpro.databinding.ActivitySignatureBinding
import au.com.aldafen.sharedliberaray.DbBitmapUtility

/**
 * Signs a document on the pad or with a picture from the gallery; also its title, its date (or the
 * document's date) and whether the document shows it.
 */
class SignatureActivity : AppCompatActivity() {
    companion object {
        private lateinit var completion: (SignatureDetails) -> Unit
        private lateinit var details: SignatureDetails

        /**
         * Returns false when onCreate runs without start having run first in this process, for
         * example after the process was restarted. onCreate then finishes at once and shows
         * nothing.
         */
        private fun hasStartData() = ::details.isInitialized && ::completion.isInitialized

        fun start(context: Context, initDetails: SignatureDetails, initCompletion: (SignatureDetails) -> Unit) {
            details = initDetails
            completion = initCompletion
            context.startActivity(Intent(context, SignatureActivity::class.java))
        }
    }

    private lateinit var binding: ActivitySignatureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!hasStartData()) {
            finish()
            return
        }
        binding = ActivitySignatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)

        binding.signatureTitle.setText(details.title)
        binding.signatureSwitch.isChecked = details.shouldShow
        // The pad keeps this same Path object and draws into it, so strokes go straight into
        // details.details.
        binding.signatureDetails.path = details.details
        showBitmap()
        binding.signDatePick.setText(details.signDate)
        // The listener is set before isChecked is assigned, so the assignment can trigger it.
        // Setting isChecked does nothing when the value is unchanged, so the next line sets the
        // visibility directly to keep it correct either way.
        binding.signatureDateMatch.setOnCheckedChangeListener { _, isChecked ->
            binding.dateLayout.visibility = if (isChecked) View.GONE else View.VISIBLE
        }
        binding.signatureDateMatch.isChecked = details.asDocDate
        binding.dateLayout.visibility = if (details.asDocDate) View.GONE else View.VISIBLE

        binding.signClearImage.setOnClickListener {
            binding.signatureDetails.clear()
            // Clear removes both the drawn strokes and any picked picture.
            details.signBitmap = null
            showBitmap()
        }
        binding.signAddImage.setOnClickListener {
            // The request code 100 must match the check in onActivityResult.
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 100)
        }
        binding.signatureBackBtn.setOnClickListener { finish() }
        binding.signatureDoneBtn.setOnClickListener {
            details.title = binding.signatureTitle.text.toString()
            details.shouldShow = binding.signatureSwitch.isChecked
            details.asDocDate = binding.signatureDateMatch.isChecked
            details.signDate = binding.signDatePick.text.toString()
            details.details = binding.signatureDetails.path
            // The pad's strokes replace signBitmap only when something was drawn. Otherwise the
            // picked picture stays, or null if there was none.
            if (!binding.signatureDetails.isEmpty()) details.signBitmap = binding.signatureDetails.getBitmap()
            completion(details)
            finish()
        }
    }

    private fun showBitmap() {
        binding.signatureBitmap.setImageBitmap(details.signBitmap)
        binding.signatureBitmap.visibility = if (details.signBitmap == null) View.GONE else View.VISIBLE
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == 100 && resultCode == RESULT_OK && uri != null) {
            // The method returns with nothing changed when the stream cannot be opened or decoding
            // yields null.
            val picture = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
            // The picture passes through DbBitmapUtility's byte conversion before it is stored.
            details.signBitmap = DbBitmapUtility.getImage(DbBitmapUtility.getBytes(picture))
            // The pad is cleared so that, at Done, leftover strokes cannot replace the picked
            // picture.
            binding.signatureDetails.clear()
            showBitmap()
        }
    }
}
