/*
 * Holds fixed composable lambdas for the profile-related screens: back arrows, small tinted icons,
 * the logo image, a placeholder text and an empty slot. Each is a val built once, when the object
 * is first used, so every reference gets the same lambda instance. None takes parameters or reads
 * state, so what they draw never changes between recompositions.
 */
package com.example.omando

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.example.omando.ui.theme.SkyBlue

// Shared composable lambdas used by the profile screens
object ComposableSingletonsProfileScreen {
  /**
   * The "Back" string is the content description for accessibility services, and the auto-mirrored
   * arrow flips in right-to-left layouts.
   */
  internal val profileBackIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }

  internal val closeIcon: @Composable () -> Unit = @Composable {
    // A null content description marks the icon as decorative, so accessibility services skip it.
    Icon(
      imageVector = Icons.Default.Close,
      contentDescription = null,
      modifier = Modifier.size(18.dp),
      tint = Color.Gray
    )
  }

  internal val playArrowBox: @Composable () -> Unit = @Composable {
    // The Box has no size of its own, so centering only matters when the parent gives it a minimum
    // size larger than the 28 dp icon.
    Box(contentAlignment = Alignment.Center) {
      Icon(
        imageVector = Icons.Default.PlayArrow,
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = Color.Black
      )
    }
  }

  internal val logoImage: @Composable () -> Unit = @Composable {
    // Padding comes before height, so the 30 dp height bounds the image itself and the drawn area
    // is 38 dp tall, with 4 dp above and below.
    Image(
      painter = painterResource(R.drawable.omando_logo),
      contentDescription = "OMANDO Logo",
      modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp).height(30.dp)
    )
  }

  internal val editIcon: @Composable () -> Unit = @Composable {
    // The fixed white tint ignores the surrounding content color.
    Icon(imageVector = Icons.Default.Edit, contentDescription = null, tint = Color.White)
  }

  internal val settingsIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Default.Settings, contentDescription = null, tint = Color.White)
  }

  /**
   * Without a tint argument, the icon takes its color from the surrounding content color.
   */
  internal val linkIcon1: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Link, contentDescription = null)
  }

  internal val linkIcon2: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Link, contentDescription = null)
  }

  /**
   * The text takes its style from the surrounding theme.
   */
  internal val placeholderText: @Composable () -> Unit = @Composable {
    Text(
      text = "e.g. Designer, Doctor..."
    )
  }

  /**
   * Draws nothing; it fits a slot that needs a composable but should stay blank.
   */
  internal val emptyContent: @Composable () -> Unit = @Composable {
  }

  /**
   * Same arrow and description as the profile back icon.
   */
  internal val clinicsBackIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }

  internal val backIcon3: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }

  internal val backIcon4: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }

  internal val addIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.Add, contentDescription = null, tint = SkyBlue)
  }

  internal val deleteIcon: @Composable () -> Unit = @Composable {
    // Red at 60 percent alpha gives a softer red than full Color.Red.
    Icon(
      Icons.Default.Delete, 
      contentDescription = null, 
      tint = Color.Red.copy(alpha = 0.6f)
    )
  }

  internal val backIcon5: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
  }
}
