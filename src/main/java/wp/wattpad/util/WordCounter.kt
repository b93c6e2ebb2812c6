package wp.wattpad.util

import java.text.BreakIterator
import java.util.Locale

class WordCounter {

    fun countWords(inputString: String?, locale: Locale, maxWords: Int): Int 
    {
        // Null check
        if (inputString == null) {
            // A null input counts as zero words.
            return 0
        }

        val iterator: BreakIterator = BreakIterator.getWordInstance(locale)
        iterator.setText(inputString)

        // Read the text one word at a time
        var wordCount = 0
        var start = iterator.first()
        var end = iterator.next()

        // We're all done if we hit the max (0 means no max)
        while (end != BreakIterator.DONE && (maxWords == 0 || wordCount < maxWords)) {

            val word: String = inputString.substring(start, end).lowercase(Locale.getDefault())
            // A single character only counts when it is a letter or digit
            val isWord = if (word.length == 1) {
                Character.isLetterOrDigit(word[0])
            } else {
                word.trim { it <= ' ' }.isNotEmpty()
            }
            if (isWord) {
                wordCount++
            }

            start = end
            end = iterator.next()
        }

        return wordCount
    }

}
