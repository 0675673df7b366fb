/*
 * Keeps values in list order while a parallel list records the bar index (graph store index) that
 * each position belongs to, so bars can be sparse. put either overwrites the value of a known bar
 * index or appends both the index and the value. Lookups turn a bar index into a position through
 * the overridden indexOf, which interpolates and assumes the bar indices ascend, so indices must
 * be put in increasing order. Both lists must stay the same length, which is why clear empties
 * both.
 */
package com.fenmetor.EasyLanguage.functions;

import java.util.ArrayList;

public class MappedDataArray<V> extends ArrayList<V>
{
    //TODO (low priority) Check why we extended ArrayList
    private ArrayList<Integer> graphStoreIndices = null;

    public MappedDataArray()
    {
        this(100);
    }

    public MappedDataArray(int initialSize)
    {
        super(initialSize);
        this.graphStoreIndices = new ArrayList<Integer>(initialSize)
        {
            /*
             * Returns the index of an element by interpolating its position, assuming the contents of the list are
             * stored in an increasing sorted order.
             */

            @Override
            public int indexOf(Object o)
            {
                int listSize = super.size();
                int key = (Integer) o;
                if(listSize > 1)
                {
                    int minValue = super.get(0);
                    int maxValue = super.get(listSize - 1);

                    // Long arithmetic keeps the product from overflowing. Example: indices 10, 12,
                    // 14, 16, 20 and key 16 give (4 * 6) / 10 = 2. Position 2 holds 14, so the
                    // upward scan finds 16 at position 3.
                    int middle = (int) (((long) (listSize - 1) * ((long) key - minValue)) / ((long) maxValue - minValue));
                    if (key < minValue || key > maxValue)
                    {
                        return -1;
                    }
                    int middleValue = super.get(middle);

                    if (middleValue == key)
                    {
                        return middle;
                    }

                    // Each scan stops as soon as it passes the key, since a sorted list cannot
                    // hold it further on.
                    if (middleValue > key)
                    {
                        for (int i = middle - 1; i >= 0; i--)
                        {
                            int value = super.get(i);
                            if (key == value)
                            {
                                return i;
                            }
                            if (value < key)
                            {
                                return -1;
                            }
                        }
                    }
                    else
                    {
                        for (int i = middle + 1; i < listSize; i++)
                        {
                            int value = super.get(i);
                            if (key == value)
                            {
                                return i;
                            }
                            if (value > key)
                            {
                                return -1;
                            }
                        }
                    }
                }
                else if(listSize == 1)
                {
                    // A single entry cannot be interpolated, so it is compared directly.
                    if(key == super.get(0))
                    {
                        return 0;
                    }
                }
                return -1;
            }
        };
    }

    public void put(int index, V value)
    {
        // The index list stays ascending only when each newly appended index is larger than the
        // last one.
        int currentIndex = this.graphStoreIndices.indexOf(index);
        if (currentIndex >= 0)
        {
            super.set(currentIndex, value);
        }
        else
        {
            this.graphStoreIndices.add(index);
            super.add(value);
        }
    }

    public void reset(int startIndex, V value)
    {
        // Unlike put, an unknown index is ignored rather than appended.
        int currentIndex = this.graphStoreIndices.indexOf(startIndex);
        if (currentIndex >= 0)
        {
            super.set(currentIndex, value);
        }
    }

    @Override
    public void clear()
    {
        super.clear();
        graphStoreIndices.clear();
    }

    public V getFromMap(int index)
    {
        int currentIndex = this.graphStoreIndices.indexOf(index);
        if (currentIndex >= 0)
        {
            return super.get(currentIndex);
        }
        else
        {
            // Null marks a bar with no entry.
            return null;
        }
    }

    public boolean containsIndex(int index)
    {
        return this.graphStoreIndices.indexOf(index) >= 0;
    }

    /**
     * Gives the graph store index the given number of bars back from the current index
     * @param currentIndex
     * @param barsBack
     * @return the graph store index, or a negative value if there are not enough bars back
     */
    public int getBarsBackGraphStoreIndex(int currentIndex, int barsBack)
    {
        // A bar index that is not stored yet counts as one past the last position, so one bar back
        // gives the last stored bar.
        int currentArrayIndex = graphStoreIndices.indexOf(currentIndex);
        if(currentArrayIndex < 0)
        {
            currentArrayIndex = graphStoreIndices.size();
        }
        int idx = currentArrayIndex - barsBack;
        if(idx < 0)
        {
            // Returns the negative offset itself; for example, two bars back from position 0 gives
            // -2.
            return idx;
        }
        return graphStoreIndices.get(idx);
    }

    public int getStoreIndexForDataArrayIndex(int index)
    {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return graphStoreIndices.get(index);
    }
    
    public int getSizeInStore()
    {
        if(graphStoreIndices.size() == 0)
        {
            return 0;
        }
        else
        {
            // Gives the last stored bar index plus one; for example, bars 3, 5 and 8 give 9, not
            // the entry count of 3.
            return graphStoreIndices.get(graphStoreIndices.size() - 1) + 1;
        }
    }
}
