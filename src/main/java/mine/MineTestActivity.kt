/*
 * An AppCompatActivity subclass with no members and no overrides.
 */
package mine

import androidx.appcompat.app.AppCompatActivity

class MineTestActivity : AppCompatActivity() {
	
}
