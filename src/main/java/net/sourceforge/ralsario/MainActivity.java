/*
 * Declares an empty screen; all its behavior comes from AppCompatActivity.
 */
package net.sourceforge.ralsario;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
