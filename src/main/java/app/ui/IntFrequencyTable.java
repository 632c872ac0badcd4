/*
 * Builds a frequency table of ints. The constructor sorts the input, counts the distinct values,
 * then fills the parallel arrays so that values[i] occurs counts[i] times, in ascending order.
 */
package app.ui;

import java.util.Arrays;

public final class IntFrequencyTable {
	int uniqueCount;
	int[] values;
	int[] counts;

	public IntFrequencyTable() {
	}

	IntFrequencyTable(int[] list) {
		// Sorts the caller's array in place, which puts equal values into adjacent runs that both
		// passes count by comparing neighbors. For example, [3,1,3,2] becomes [1,2,3,3], which
		// gives values [1,2,3] and counts [1,1,2]. An empty array gives empty tables.
		Arrays.sort(list);
		this.uniqueCount = countUnique(list);
		this.values = new int[this.uniqueCount];
		this.counts = new int[this.uniqueCount];
		this.countOccurrences(list);
	}

	private static int countUnique(int[] list) {
		if(list.length < 2) {
			return list.length;
		} else {
			int uniqueCount = 1;
			int current = list[0];

			for(int i = 1; i < list.length; ++i) {
				if(list[i] != current) {
					++uniqueCount;
					current = list[i];
				}
			}

			return uniqueCount;
		}
	}

	private void countOccurrences(int[] list) {
		if(list.length != 0) {
			int index = 0;
			int current = list[0];
			this.values[0] = current;
			this.counts[0] = 1;
			if(list.length != 1) {
				for(int j = 1; j < list.length; ++j) {
					if(list[j] == current) {
						++this.counts[index];
					} else {
						current = list[j];
						++index;
						this.values[index] = current;
						this.counts[index] = 1;
					}
				}

			}
		}
	}
}
