/*
 * Holds observable values for a seek bar's visibility, maximum and progress, plus start and end
 * dates.
 */
package mod

import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

data class ChipDetail(
    var seekBarVisibility: ObservableInt = ObservableInt(),
    var seekBarMax: ObservableInt = ObservableInt(),
    var seekBarProgress: ObservableInt = ObservableInt(),
    var dateEnd: ObservableField<Any> = ObservableField(),
    var dateStart: ObservableField<Any> = ObservableField(),
)
