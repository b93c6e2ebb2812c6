/*
 * Reduces each story to one number, the latest modified time in milliseconds over its parts, and
 * compares the two numbers in reverse so the larger one sorts first. StoriesReloadTask uses it to
 * sort its list.
 */
package wp.wattpad.create.ui.activities;

import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;

/**
 * Orders stories so that the one with the most recently dated part comes first.
 */
class PartDateComparator
    implements Comparator
{

    final StoriesReloadTask task;

    PartDateComparator(StoriesReloadTask storiesreloadtask)
    {
        task = storiesreloadtask;
    }

    @Override
    public int compare(Object story, Object otherStory)
    {
        return compareLastPartDates((MyStory)story, (MyStory)otherStory);
    }

    public int compareLastPartDates(MyStory story, MyStory otherStory)
    {
        // Starting at 0 means a story with no parts, or only undated parts, ranks as oldest. Dates
        // at or before the epoch likewise leave the value at 0.
        long latestDate = 0L;
        long otherLatestDate = 0L;
        for (Iterator iterator = story.getParts().iterator(); iterator.hasNext();)
        {
            MyPart mypart = (MyPart)iterator.next();
            Date modifiedDate = mypart.getModifiedDate();
            if (modifiedDate != null && modifiedDate.getTime() > latestDate)
            {
                latestDate = modifiedDate.getTime();
            }
        }

        Date date;
        for (Iterator otherIterator = otherStory.getParts().iterator(); otherIterator.hasNext();)
        {
            MyPart otherPart = (MyPart)otherIterator.next();
            date = otherPart.getModifiedDate();
            if (date != null && date.getTime() > otherLatestDate)
            {
                otherLatestDate = date.getTime();
            }
        }

        // Example: story has parts dated 100 and 300 ms and otherStory one dated 200 ms, giving
        // 300 against 200, so the result is -1 and story sorts first. Equal times give 0.
        if (latestDate < otherLatestDate)
        {
            return 1;
        }
        return latestDate <= otherLatestDate ? 0 : -1;
    }
}
