/*
 * Shows a screen that lists every raw audio resource as a soundscape and plays one at a time
 * through a single MediaPlayer. A coroutine builds the list from R.raw when the screen appears and
 * again whenever the language flag changes. Both the player card and the scrollable list read that
 * list. Playback lives in remembered Compose state: the player, the selected id, the playing flag,
 * volume, progress and play mode. Taps, skip buttons, the round play button and track completion
 * all go through playSound, which either toggles the current player or replaces it. A second
 * effect polls progress, and a DisposableEffect hands the player holder to MediaPlayerDisposer.
 */
package com.example.omando

import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.omando.ui.theme.NormalBlue
import com.example.omando.ui.theme.SkyBlue
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SoundscapeScreen(isDarkMode: Boolean, isArabic: Boolean, onBack: () -> Unit) {
    val context = LocalContext.current
    var currentlyPlayingId by remember { mutableStateOf<String?>(null) }
    // The player and the playing flag are kept as explicit MutableState objects as well as
    // delegated vars, because the holders themselves are passed on (to MediaPlayerDisposer and to
    // each row), and whoever reads them later sees the current value.
    val mediaPlayerState = remember { mutableStateOf<MediaPlayer?>(null) }
    var mediaPlayer by mediaPlayerState
    val isPlayingState = remember { mutableStateOf(false) }
    var isPlaying by isPlayingState
    // Volume is stored apart from the player so that each new player created in playSound starts
    // at the level last chosen on the slider; 0.7 is only the starting position.
    var volume by remember { mutableFloatStateOf(0.7f) }
    var progress by remember { mutableFloatStateOf(0f) }
    var playMode by remember { mutableStateOf(PlayMode.SEQUENTIAL) }
    var soundscapes by remember { mutableStateOf<List<Soundscape>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }

    // ديناميكيًا تحميل كل الأصوات من res/raw
    LaunchedEffect(isArabic) {
        // عدل هذا المصفوفة حسب ملفاتك
        val colorList = listOf(
            "#AED581", "#FFD54F", "#FFB74D", "#64B5F6", "#F06292", "#BA68C8", "#4DB6AC", "#9575CD"
        )
        try {
            // Every field of R.raw is listed by reflection, so any raw resource becomes a
            // soundscape. A field whose value can't be read is dropped, and the rest are sorted
            // by the number in the field name (sound_2 before sound_10).
            soundscapes = R.raw::class.java.fields.mapIndexedNotNull { idx, field ->
                try {
                    // Each R.raw field is a static int, so it is read with a null receiver.
                    val resId = field.getInt(null)
                    val rawName = field.name
                    // Worked example: "sound_3" gives cleanName "3" and the names "Nature Calm 3";
                    // "rain_forest" gives "rain forest", which is title-cased to "Rain Forest" and
                    // used for both languages.
                    val cleanName = rawName.replace("sound_", "").replace("_", " ").trim()
                    val titleCasedName = cleanName.split(" ").joinToString(" ") { it.replaceFirstChar { ch -> if (ch.isLowerCase()) ch.titlecase() else ch.toString() } }
                    val nameAr = if (rawName.startsWith("sound")) "هدوء الطبيعة $cleanName" else titleCasedName
                    val nameEn = if (rawName.startsWith("sound")) "Nature Calm $cleanName" else titleCasedName
                    // idx is the field's position in the reflected array, taken before sorting, so
                    // colours cycle through the eight entries in that order and not in display
                    // order (the field at index 9 gets "#FFD54F").
                    val color = colorList[idx % colorList.size]
                    Soundscape(
                        id = rawName,
                        nameAr = nameAr,
                        nameEn = nameEn,
                        colorHex = color,
                        resId = resId
                    )
                } catch (e: Exception) {
                    // تجاهل هذا العنصر لو فيه مشكلة
                    null
                }
            }.sortedWith(SoundscapeIdComparator())
        } catch (e: Exception) {
            // If the reflection or the sort itself throws, the screen shows an empty list instead
            // of failing.
            soundscapes = emptyList()
        }
        // isLoading is cleared whether or not loading succeeded, and it is never set back to true,
        // so a later reload after a language change shows no spinner.
        isLoading = false
    }

    // Every key looked up below with !! must exist in both maps, or that lookup throws.
    val texts = if (isArabic) mapOf(
        "title" to "الأصوات الطبيعية",
        "playing" to "جاري التشغيل الآن",
        "select" to "اختر صوتاً للاسترخاء",
        "volume" to "مستوى الصوت",
        "controls" to "لوحة التحكم",
        "mode_seq" to "تشغيل متتابع",
        "mode_repeat" to "تكرار الصوت"
    ) else mapOf(
        "title" to "Nature Sounds",
        "playing" to "Now Playing",
        "select" to "Select a sound to relax",
        "volume" to "Volume",
        "controls" to "Control Panel",
        "mode_seq" to "Sequential Play",
        "mode_repeat" to "Repeat One"
    )

    // Update the progress bar once per second while playing
    LaunchedEffect(mediaPlayer, isPlaying) {
        // The effect is restarted whenever the player or the flag changes, which cancels the old
        // loop. The condition is also checked again after each delay, so pausing ends polling
        // within a second.
        while(isPlaying && mediaPlayer != null) {
            try {
                // Worked example: a position of 30000 ms in a 120000 ms track gives 0.25, the
                // fraction the LinearProgressIndicator expects.
                progress = (mediaPlayer?.currentPosition?.toFloat() ?: 0f) / (mediaPlayer?.duration?.toFloat() ?: 1f)
            } catch (e: Exception) {
                // The player may be in an invalid state; skip this tick
            }
            delay(1000)
        }
    }

    DisposableEffect(Unit) {
        // The effect is keyed on Unit, so this runs once, when the player is still null; the
        // disposer gets the state holder and not a player value, so it can reach whichever player
        // exists when the screen leaves composition.
        MediaPlayerDisposer(mediaPlayerState)
    }

    // The same sound toggles pause and resume on the existing player; a different sound tears down
    // the old player and builds a new one at the current volume and mode.
    fun playSound(sound: Soundscape) {
        if (currentlyPlayingId == sound.id) {
            if (isPlaying) { mediaPlayer?.pause(); isPlaying = false }
            else { mediaPlayer?.start(); isPlaying = true }
        } else {
            // The old player is released before a new one is made, so only one player holds audio
            // resources at a time. Nothing plays until the new player starts, which a sound that
            // cannot be played never does.
            mediaPlayer?.release()
            // The flag is cleared first so that it stays false when create fails and apply below
            // never runs.
            isPlaying = false
            mediaPlayer = sound.resId?.let { MediaPlayer.create(context, it) }
            mediaPlayer?.apply {
                // In REPEAT_ONE the player loops by itself, and MediaPlayer does not call the
                // completion listener while looping, so only sequential mode moves on.
                isLooping = playMode == PlayMode.REPEAT_ONE
                setVolume(volume, volume)
                setOnCompletionListener {
                    if (playMode == PlayMode.SEQUENTIAL) {
                        // currentlyPlayingId is read when the track ends, not when the listener is
                        // built, so it already holds this sound's id (set at the end of
                        // playSound).
                        val currentIndex = soundscapes.indexOfFirst { s -> s.id == currentlyPlayingId }
                        // Worked example: with 5 sounds, finishing index 4 wraps to 0.
                        val nextIndex = (currentIndex + 1) % soundscapes.size
                        playSound(soundscapes[nextIndex])
                    }
                }
                start()
                isPlaying = true
            }
            // The id is recorded even when no player could be created, so the card still names the
            // sound.
            currentlyPlayingId = sound.id
        }
    }

    fun skipNext() {
        // When nothing has been played yet, indexOfFirst returns -1 and both skip buttons start
        // from the first sound; with an empty list they do nothing.
        val currentIndex = soundscapes.indexOfFirst { it.id == currentlyPlayingId }
        if (currentIndex != -1) {
            // Worked example: with 5 sounds, index 4 moves to 0.
            val nextSound = soundscapes[(currentIndex + 1) % soundscapes.size]
            playSound(nextSound)
        } else if (soundscapes.isNotEmpty()) {
            playSound(soundscapes[0])
        }
    }

    fun skipPrevious() {
        val currentIndex = soundscapes.indexOfFirst { it.id == currentlyPlayingId }
        if (currentIndex != -1) {
            // Worked example: with 5 sounds, index 0 steps back to 4; other indexes just move back
            // by one.
            val prevIndex = if (currentIndex - 1 < 0) soundscapes.size - 1 else currentIndex - 1
            playSound(soundscapes[prevIndex])
        } else if (soundscapes.isNotEmpty()) {
            playSound(soundscapes[0])
        }
    }

    // The Scaffold and its top bar are transparent so the gradient drawn by the inner Column shows
    // behind the whole screen.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(texts["title"]!!, fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Rounded.ArrowBack, contentDescription = null) } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent, scrolledContainerColor = Color.Transparent, titleContentColor = if (isDarkMode) Color.White else NormalBlue)
            )
        },
        containerColor = Color.Transparent
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).background(
            Brush.verticalGradient(
                if (isDarkMode) listOf(Color(0xFF121212), Color(0xFF1A1A1A)) else listOf(Color(0xFFF8FAFC), Color(0xFFF1F5F9))
            )
        )) {
            // Player Card
            Card(
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                shape = RoundedCornerShape(32.dp),
                colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF252525) else Color.White),
                elevation = CardDefaults.cardElevation(8.dp)
            ) {
                Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // activeSound is null until a sound is chosen, and the colour, title and play
                    // button below all fall back on that.
                    val activeSound = soundscapes.find { s -> s.id == currentlyPlayingId }
                    Box(
                        modifier = Modifier.size(120.dp).clip(CircleShape)
                        .background(Brush.sweepGradient(listOf(SkyBlue, activeSound?.getColor() ?: NormalBlue, SkyBlue))),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon in the circle only mirrors isPlaying; it does not respond to
                        // taps.
                        Icon(if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, contentDescription = null, modifier = Modifier.size(64.dp), tint = Color.White)
                    }

                    Spacer(Modifier.height(24.dp))
                    Text(texts[if (currentlyPlayingId != null) "playing" else "select"]!!, color = Color.Gray, fontSize = 14.sp)
                    Text(
                        text = if (currentlyPlayingId != null) (if(isArabic) activeSound?.nameAr else activeSound?.nameEn) ?: "" else "...",
                        color = if (isDarkMode) Color.White else NormalBlue,
                        fontSize = 22.sp, fontWeight = FontWeight.ExtraBold
                    )

                    Spacer(Modifier.height(24.dp))
                    // Progress bar
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier.fillMaxWidth().height(6.dp).clip(CircleShape),
                        color = activeSound?.getColor() ?: SkyBlue,
                        trackColor = (activeSound?.getColor() ?: SkyBlue).copy(alpha = 0.1f)
                    )

                    Spacer(Modifier.height(24.dp))
                    // Main Controls
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                        // Toggling the mode also updates the live player's looping, so the change
                        // applies to the current track without restarting it.
                        IconButton(onClick = {
                            playMode = if(playMode == PlayMode.SEQUENTIAL) PlayMode.REPEAT_ONE else PlayMode.SEQUENTIAL
                            mediaPlayer?.isLooping = playMode == PlayMode.REPEAT_ONE
                        }) {
                            Icon(if(playMode == PlayMode.SEQUENTIAL) Icons.Default.Repeat else Icons.Default.RepeatOne, contentDescription = null, tint = if(playMode==PlayMode.REPEAT_ONE) SkyBlue else Color.Gray)
                        }
                        IconButton(onClick = { skipPrevious() }) { Icon(Icons.Rounded.SkipPrevious, contentDescription = null, modifier = Modifier.size(36.dp)) }
                        // Because activeSound has the current id, this call always takes the
                        // toggle branch of playSound; with no sound selected the button does
                        // nothing.
                        FloatingActionButton(onClick = { activeSound?.let { playSound(it) } }, shape = CircleShape, containerColor = SkyBlue, contentColor = Color.White) {
                            Icon(if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, contentDescription = null)
                        }
                        IconButton(onClick = { skipNext() }) { Icon(Icons.Rounded.SkipNext, contentDescription = null, modifier = Modifier.size(36.dp)) }
                        Spacer(Modifier.width(48.dp))
                    }

                    Spacer(Modifier.height(24.dp))
                    // Volume Slider
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.Gray)
                        Spacer(Modifier.width(12.dp))
                        Slider(
                            value = volume,
                            onValueChange = { volume = it; mediaPlayer?.setVolume(it, it) },
                            modifier = Modifier.weight(1f),
                            colors = SliderDefaults.colors(thumbColor = SkyBlue, activeTrackColor = SkyBlue)
                        )
                    }
                }
            }

            Text(texts["select"]!!, modifier = Modifier.padding(horizontal = 24.dp), fontWeight = FontWeight.Bold, color = if(isDarkMode) Color.White else NormalBlue)

            // The spinner and the list are drawn one after the other in the Column, and the
            // spinner fills the remaining height while loading.
            if (isLoading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = SkyBlue)
                }
            }

            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                items(soundscapes) { sound ->
                    Card(
                        onClick = SoundscapePlayClick(sound, ::playSound),
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(20.dp),
                        colors = CardDefaults.cardColors(containerColor = if (isDarkMode) Color(0xFF252525) else Color.White)
                    ) {
                        // Each row gets a per-row flag for whether it is the selected sound, plus
                        // the shared isPlayingState holder instead of a plain Boolean.
                        with(SoundscapeRowContent(sound, currentlyPlayingId == sound.id, isPlayingState, isArabic, isDarkMode)) { Content() }
                    }
                }
            }
        }
    }
}
