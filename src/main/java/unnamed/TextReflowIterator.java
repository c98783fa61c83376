package unnamed;

/**
 * Iterator over the segments of a page. The segment list is reflowed when the
 * iterator is created.
 */
class TextReflowIterator implements TableIterator
{
	private Segment current;

	private final SegmentSorter elementList;

	/**
	 * Reflows the segments of the given list and prepares the iteration.
	 * 
	 * @param list
	 *            the segment list to reflow.
	 */
	public TextReflowIterator(SegmentSorter list)
	{
		elementList = list;
		current = null;

		Segment n = SegmentSorter.getHead(list);

		// dump the segment list
		SegmentSorter.getLog().debug("*************************");
		while (n != null)
		{
			String e = n.isJustified() ? "J" : " ";
			String p = n.isParagraph() ? "P" : " ";
			SegmentSorter.getLog().debug(e + p + " : " + n.getElement());
			n = n.getNext();
		}
		SegmentSorter.getLog().debug("*************************");

		// Reflowing relinks the segments in place; the walk ends when reflowElement returns null
		// at the last segment, or when a failed segment is the last.
		n = SegmentSorter.getHead(list);
		while (n != null)
		{
			try
			{
				n = reflowElement(n);
			}
			catch (Exception e)
			{
				SegmentSorter.getLog().debug("Reflow exception ocured : " + e.getMessage());
				// the failed segment stays where it is and the walk goes on after it
				n = n.getNext();
			}
		}

		// start iterating at the head of the list
		current = SegmentSorter.getHead(list);
	}

	/**
	 * Moves the segment after e to its reading position if needed and returns it as the next to
	 * visit, or null at the end.
	 */
	private Segment reflowElement(Segment e)
	{
		Line le = e.getElement();
		Segment der = e.getNext();
		if (der == null)
			return null;
		else if (!der.isJustified() && !der.isParagraph()) // non-justified element &
											// non-paragraph is not of interest
			return der;

		Line l_der = der.getElement();

		final float element_x = le.getX();
		final float element_y = le.getY();
		final float der_x = l_der.getX();
		final float der_y = l_der.getY();

		// for alignment 0 the end of the element is used
		float x_total = element_x;
		// Alignment 0 measures from the right end of e; any other alignment from its left x.
		if (e.getAlignment() == 0)
			x_total += le.getWidth();

		// reflow the next element if it was not reflowed yet, its y is not
		// smaller and it starts before this element's x
		if (!der.isReflowed()
				&& element_y <= der_y && x_total > der_x)
		{

			Segment pp_elem = findPrecedingElement(der);

			SegmentSorter.getLog().debug(
					"Last  position ["
							+ ((le instanceof TextElement) ? ((TextElement) le).getText()
									: "[IMAGE]"));
			if (pp_elem != null)
				SegmentSorter.getLog().debug("Prev.  position [" + pp_elem.getElement());
			else
				SegmentSorter.getLog().debug("Prev.  position  is null");
			if (pp_elem != null)
			{
				if (pp_elem == Segment.PAGE_TOP)
				{
					// The list is rotated: der up to the old tail moves before the old head and e
					// becomes the tail, so A B C D with e = B becomes C D A B.
					e.setNext((Segment) null);
					SegmentSorter.getTail(elementList).setNext(
							SegmentSorter.getHead(elementList));
					SegmentSorter.setTail(elementList, e);
					SegmentSorter.setHead(elementList, der);
				}
				else
				{
					// der up to the old tail is spliced in after pp_elem and e becomes the tail: A
					// B C D E with e = C, der = D, pp_elem = A becomes A D E B C.
					e.setNext((Segment) null);
					SegmentSorter.getTail(elementList).setNext(pp_elem.getNext());
					pp_elem.setNext(der);
					SegmentSorter.setTail(elementList, e);
				}
			}
			// Set even when no position was found, so each segment is moved at most once.
			der.setReflowed(true);
		}

		return der;
	}

	/**
	 * current must be reachable from the head, or the walk runs off the list.
	 */
	private Segment findPrecedingElement(Segment current)
	{
		SegmentSorter.getLog().debug("----------------------------------------");
		SegmentSorter.getLog().debug(
				"pig ["
						+ ((current.getElement() instanceof TextElement) ? ((TextElement) current
								.getElement()).toString()
								: "[IMAGE] " + current.getElement()));

		Segment traveler = SegmentSorter.getHead(elementList);
		Segment result = null;
		Segment last = null;

		float pageHeight = SegmentSorter.getHeight(elementList);
		distanceSquared(SegmentSorter.getWidth(elementList), pageHeight);

		Line tl = traveler.getElement();
		Line l = null;

		float cache_extent_point_x;
		float cache_extent_point_y;

		cache_extent_point_y = current.getElement().getY();
		cache_extent_point_x = current.getElement().getX();
		if (current.getAlignment() == 1)
			cache_extent_point_x += current.getElement().getWidth() / 2.0f;

		float position_y;
		float position_x;

		int flow_section = -1;
		while (current != traveler)
		{
			// consider only paragraph elements
			if (traveler.isParagraph())
			{
				position_y = tl.getY();
				position_x = tl.getX();

				if (l != null)
				{
					float last_position_y = l.getY();
					float last_position_x = l.getX();

					// on the baseline of the paragraph start counts too: columns side by side
					if (cache_extent_point_y >= position_y
							&& cache_extent_point_y < last_position_y)
					{

						// a protection against big gaps.
						if (Math.abs(position_y - last_position_y) > SegmentSorter.getHeight(elementList) * 0.7f)
						{
							SegmentSorter.getLog().debug(
									"header/footer choice");
							return last;
						}

						if (cache_extent_point_x >= Math.min(
								last_position_x, position_x))
						{
							SegmentSorter.getLog().debug("good choice");
							result = last;

							if (position_x + tl.getWidth() > cache_extent_point_x
									|| last_position_x + l.getWidth() > cache_extent_point_x)
							{
								SegmentSorter.getLog().debug("best choice");
								return result;
							}
						}
					}
				}
				// no paragraph element before this one yet: the element may
				// go to the top of the page
				else if (cache_extent_point_y >= position_y)
				{
					distanceSquared(0.0f - cache_extent_point_x,
							SegmentSorter.getHeight(elementList) - cache_extent_point_y);

					result = Segment.PAGE_TOP; // mark reference as
										// first text element
					SegmentSorter.getLog().debug(
							"fine choice [TOP OF THE PAGE]");
				}
			}

			last = traveler;
			l = last.getElement();

			traveler = traveler.getNext();
			tl = traveler.getElement();
		}

		return result;
	}

	private float distanceSquared(float xx, float yy)
	{
		return xx * xx + yy * yy;
	}

	/**
	 * @return true when there is a next element in the list to return,
	 *         otherwise false.
	 */
	public boolean hasNext()
	{
		return (current != null);
	}

	/**
	 * returns the next segment and advances the iterator.
	 * 
	 * @return the next segment.
	 */
	public Object next()
	{
		// Callers must check hasNext first; past the end this throws NullPointerException.
		Segment ret = current;
		current = current.getNext();
		return ret;
	}

	/**
	 * removing is not supported; does nothing.
	 */
	public void remove()
	{
	}

}
