package base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's plain (non-web) screens. */
open class BaseActivity : AppCompatActivity()
