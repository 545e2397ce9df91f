/*
 * Tests CSysObjectQueue as a first-in-first-out handoff between threads with timed waits: a wait
 * of 0 blocks without limit and an expired wait raises CSysTimeoutException. It also tests
 * CSysTimerThread, which calls onTimer of an ISysTimedClass at a fixed interval, either a set
 * number of times or until stopRunning.
 */
package de.fenbelio.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import de.fenbelio.tools.timer.CSysTimerThread;
import de.fenbelio.tools.timer.ISysTimedClass;

/** The blocking queue and the timer thread. */
public class CSysObjectQueueTest
{

    @Test
    public void firstInFirstOutAcrossThreads() throws Exception
    {
        final CSysObjectQueue queue = new CSysObjectQueue();
        Thread producer = new Thread()
        {
            public void run()
            {
                for (int i = 0; i < 500; i++)
                {
                    try
                    {
                        // When put cannot proceed, it waits up to one second. On timeout the
                        // producer just stops, and the consumer's own timed get then fails the
                        // test.
                        queue.putObject(Integer.valueOf(i), 1000);
                    }
                    catch (CSysTimeoutException e)
                    {
                        return;
                    }
                }
            }
        };
        producer.start();
        for (int i = 0; i < 500; i++)
            assertEquals(Integer.valueOf(i), queue.getObject(2000));
        producer.join();
        assertTrue(queue.isEmpty());
    }

    @Test
    public void emptyQueueTimesOut()
    {
        long start = System.currentTimeMillis();
        try
        {
            new CSysObjectQueue().getObject(200);
            fail("timeout expected");
        }
        catch (CSysTimeoutException expected)
        {
            long waited = System.currentTimeMillis() - start;
            // The lower bound allows 10 ms of timer slack, and the upper bound catches a wait that
            // ignores its limit.
            assertTrue(waited >= 190 && waited < 2000);
        }
    }

    @Test
    public void zeroWaitTimeWaitsWithoutLimit() throws Exception
    {
        final CSysObjectQueue queue = new CSysObjectQueue();
        Thread later = new Thread()
        {
            public void run()
            {
                try
                {
                    Thread.sleep(100);
                    queue.putObject("late");
                    Thread.sleep(100);
                    queue.getObject();
                }
                catch (InterruptedException e)
                {
                }
            }
        };
        later.start();
        // With wait 0 the get blocks until the other thread's put, about 100 ms later, instead of
        // timing out at once.
        assertEquals("late", queue.getObject(0));
        for (int i = 0; i < 1024; i++)
            queue.putObject(Integer.valueOf(i));
        // If the queue is full, this put with wait 0 waits until the other thread's getObject
        // frees a slot. The final count of 1024 is the 1025 puts minus that one item.
        queue.putObject("last", 0);
        later.join();
        assertEquals(1024, queue.getCount());
    }

    @Test
    public void toStringShowsEverySlotOnce() throws Exception
    {
        CSysObjectQueue queue = new CSysObjectQueue();
        // flush leaves the queue empty, so the two puts land in slots 0 and 1 and slot 2 prints as
        // null; the second check rules out a slot being listed twice.
        queue.flush();
        queue.putObject("first", 100);
        queue.putObject("second", 100);
        String text = queue.toString();
        assertTrue(text.indexOf("[0]=first [1]=second [2]=null") >= 0);
        assertEquals(-1, text.indexOf("[0]=first [0]"));
    }

    @Test
    public void timerCallsBackCountTimesAndStops() throws Exception
    {
        final int[] calls = new int[1];
        ISysTimedClass callback = new ISysTimedClass()
        {
            public void onTimer()
            {
                calls[0]++;
            }
        };
        // With an interval of 50 ms and a count of 3, the thread calls back three times and then
        // ends by itself, well inside the join limit.
        CSysTimerThread timer = new CSysTimerThread(callback, 50, 3);
        timer.start();
        timer.join(2000);
        assertEquals(3, calls[0]);
        assertTrue(!timer.isAlive());

        // Without a count the timer keeps running until stopRunning, after which the thread must
        // end.
        CSysTimerThread endless = new CSysTimerThread(callback, 20);
        endless.start();
        Thread.sleep(100);
        endless.stopRunning();
        endless.join(2000);
        assertTrue(!endless.isAlive());
    }
}
